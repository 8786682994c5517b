/*
 * Shows the dialog_sort_item layout in the given theme and lets the caller attach a click listener
 * to each of its seven choices. The dialog chooses no order itself and does not dismiss on a tap.
 */
package com.sd.clip.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velneria.sdclip.R;

/**
 * 排序方式选择框：文件名、大小、时间各有升序/降序，外加取消
 */
public class SortDialog extends Dialog {

	public SortDialog(Context context, int theme) {
		super(context, theme);
		// Setting the content here lets the setters below call findViewById at once, before
		// show().
		setContentView(R.layout.dialog_sort_item);
	}

	/**
	 * Each setter replaces any listener that view had before.
	 */
	public void setSort_filename_down_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_filename_down).setOnClickListener(listener);
	}

	public void setSort_filename_up_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_filename_up).setOnClickListener(listener);
	}

	public void setSort_filesize_down_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_filesize_down).setOnClickListener(listener);
	}

	public void setSort_filesize_up_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_filesize_up).setOnClickListener(listener);
	}

	public void setSort_time_down_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_time_down).setOnClickListener(listener);
	}

	public void setSort_time_up_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_time_up).setOnClickListener(listener);
	}

	public void setSort_cancel_lin(View.OnClickListener listener) {
		findViewById(R.id.sort_cancel).setOnClickListener(listener);
	}
}
