/*
 * Lists installed apps, one row each with icon, name, version and size in megabytes, plus an
 * operation bar with uninstall, open and app-info actions that pass the package name to Utils. The
 * expanded state of a row is each AppInfo's isSelect flag. Tapping a row runs clsOperate, which
 * keeps at most one flag set when expanding, may scroll the list, and refreshes so convert shows
 * or hides each row's bar.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sd.clip.bean.AppInfo;
import com.sd.clip.util.Utils;
import com.velneria.sdclip.R;

import java.util.List;

public class MoveAppAdapter extends ComAdapter<AppInfo> {

	private Context context;
	private List<AppInfo> datas;
	private ListView listView;
	/**
	 * The handler is bound to the looper of the thread that builds the adapter and only runs the
	 * delayed scroll runnables, so its message hook is empty.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public MoveAppAdapter(Context context, List<AppInfo> datas, ListView listView) {
		super(context, datas, R.layout.item_move_app);
		this.context = context;
		this.datas = datas;
		this.listView = listView;
	}

	/**
	 * This only swaps the list clsOperate reads and does not refresh the view.
	 */
	public void setData(List<AppInfo> datas) {
		this.datas = datas;
	}

	@Override
	public void convert(ComViewHolder holder, final AppInfo app, final int position) {
		holder.setImageDrawable(R.id.iv_app_icon, app.getIcon());
		holder.setText(R.id.txt_app_name, app.getFilename());
		holder.setText(R.id.txt_app_version, "版本号：" + app.getVersionName());
		// Size is shown in megabytes rounded to one decimal by getSize.
		holder.setText(R.id.txt_app_size, "大    小：" + getSize(app.getSize()) + "M");
		LinearLayout uninstall = (LinearLayout) holder.getView(R.id.linean_app_uninstall);
		LinearLayout operateLayout = (LinearLayout) holder.getView(R.id.llItemOperate);
		RelativeLayout appItem = (RelativeLayout) holder.getView(R.id.app_item);
		Button open = (Button) holder.getView(R.id.ivRun);
		Button manager = (Button) holder.getView(R.id.ivAppInfo);
		if (app.isSelect) {
			//一直停留在当前屏幕
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.show);
			animation.setFillAfter(true);
			operateLayout.setAnimation(animation);
			operateLayout.setVisibility(View.VISIBLE);
		} else {
			operateLayout.setVisibility(View.GONE);
		}
		// Listeners are set on every bind so they capture this row's app and position, not those
		// of a row the view showed before.
		uninstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.uninstall(context, app.getPackageName());
			}
		});
		appItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsOperate(position);
			}
		});
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.runApplication(context, app.getPackageName());
			}
		});
		manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openAPKManage(context, app.getPackageName());
			}
		});
	}

	/**
	 * A click on a collapsed row clears every flag and expands that row. A click on the expanded
	 * row collapses it. When it is the last visible row, or the one above it on expand, the list
	 * scrolls two rows after 50 ms. That runnable runs after the notifyDataSetChanged call below.
	 */
	private void clsOperate(int position) {
		if (!datas.get(position).isSelect) {
			// Clearing every flag before setting one keeps a single expanded row.
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setSelect(false);

			}
			datas.get(position).setSelect(true);
			if (listView.getLastVisiblePosition() == position) {
				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(listView.getFirstVisiblePosition() + 2);
					}
				}, 50);
			}
			if (listView.getLastVisiblePosition() == position + 1) {
				handle.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(listView.getFirstVisiblePosition() + 2);
					}
				}, 50);
			}
		} else {
			datas.get(position).setSelect(false);
			if (listView.getLastVisiblePosition() == position) {

				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(listView.getFirstVisiblePosition() + 2);
					}
				}, 50);
			}

		}
		// The refresh makes convert rebind each row, which hides cleared bars and shows the new
		// one.
		notifyDataSetChanged();
	}

	/**
	 * Bytes become megabytes, then tenths are rounded, for example 5505024 bytes gives 5.25, 52.5
	 * rounds to 53, and the result is 5.3.
	 */
	private float getSize(long size) {
		return (float) (Math.round(size / 1024f / 1024f * 10)) / 10;
	}


}
