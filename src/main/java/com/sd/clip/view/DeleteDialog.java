/*
 * Shows a delete-confirmation dialog from the make_sure_delete layout, sized to the activity's
 * screen. Callers set the confirm and cancel click handlers first, because onCreate runs on first
 * show and wires them once through setButtonName, so handlers set later are not used. The cancel
 * button falls back to closing the dialog when no handler is given.
 */
package com.sd.clip.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.velneria.sdclip.R;

/**
 * 删除文件提示框
 * 
 */

public class DeleteDialog extends AlertDialog {
	private View.OnClickListener sureListener, cancelListener;
	private Activity context;
	private View sureButton;
	private View cancelButton;

	public DeleteDialog(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * 确定按钮的监听
	 * 
	 * @param listener
	 */
	public void setOneLinstener(View.OnClickListener listener) {
		this.sureListener = listener;
	}

	/**
	 * 取消按钮的监听
	 * 
	 * @param listener
	 */
	public void setSeLinstener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_sure_delete);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// 初始化界面数据
		// In make_sure_delete the view make_cancel is labelled 确定 and make_sure 取消.
		sureButton = findViewById(R.id.make_cancel);
		cancelButton = findViewById(R.id.make_sure);
		setButtonName();
		// These later calls decide the final state: back press and outside taps do not close the
		// dialog, so only the buttons can.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a display 1080 wide and 1920 high gives a window 810 wide and 672 high.
		p.height = (int) (d.getHeight() * 0.35); // 高度设置为屏幕的 0.35
		p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的 0.75
		getWindow().setAttributes(p);
	}

	/**
	 * 加载界面数据
	 */
	private void setButtonName() {
		if (cancelListener == null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dis();
				}

			});
		} else {
			cancelButton.setOnClickListener(cancelListener);

		}
		sureButton.setOnClickListener(sureListener);
	}

	private void dis() {
		this.dismiss();
	}

}
