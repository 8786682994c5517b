/*
 * Shows FileInfoNew entries as rows with a type icon, the full name and a time, and lets the user
 * toggle selection by tapping the right-hand image. A tap updates the item's flag, the row's
 * pressed and selected look, the static FileManagerActivity.selectInfo list and the visibility of
 * the activity's two bottom bars. The adapter and the activity therefore share the selection
 * state. setData only swaps the list, so refresh must follow it before the view redraws.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.clip.activity.FileManagerActivity;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.util.ShareFileUtil;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseAdapter {
	private List<FileInfoNew> listItem;
	private LayoutInflater layoutInflater;

	private FileManagerActivity context;

	/**
	 * Does not redraw by itself; call refresh afterwards.
	 */
	public void setData(List<FileInfoNew> listItem) {
		this.listItem = listItem;
	}

	public FileAdapter(FileManagerActivity mContext,
			List<FileInfoNew> listItem) {
		context = mContext;
		this.listItem = listItem;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listItem.size();
	}

	public Object getItem(int position) {
		return listItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_share_file_view_files_scanning_item,
					null);

			holder.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			holder.share_file_view_files_left_iv = (ImageView) convertView
					.findViewById(R.id.share_file_view_files_left_iv);
			holder.share_file_view_files_right_iv = (ImageView) convertView
					.findViewById(R.id.share_file_view_files_right_iv);
			holder.share_file_view_files_tv_1 = (TextView) convertView
					.findViewById(R.id.share_file_view_files_tv_1);
			holder.share_file_view_files_tv_2 = (TextView) convertView
					.findViewById(R.id.share_file_view_files_tv_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FileInfoNew fileMsg = listItem.get(position);
		// The icon resource is chosen by ShareFileUtil from a File built on the item's path.
		holder.share_file_view_files_left_iv
				.setBackgroundResource(ShareFileUtil.getShareFileUtil()
						.getFileImage(new File(fileMsg.path)));
		holder.share_file_view_files_tv_1.setText(fileMsg.getFullName());
		holder.share_file_view_files_tv_2.setText(fileMsg.time);
		holder.share_file_view_files_right_iv.setSelected(fileMsg.isSelect);

		// A new listener is attached on each bind so that it captures this position's item and
		// holder rather than those a recycled row showed before.
		holder.share_file_view_files_right_iv
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// While the activity is in copy or cut mode, taps are ignored, so the
						// selection cannot change during that mode.
						if (context.isCopy || context.isCut) {

						} else {
							fileMsg.setSelect(!fileMsg.isSelect);
							holder.layout_item.setPressed(fileMsg.isSelect);
							v.setSelected(fileMsg.isSelect);
							if (fileMsg.isSelect) {
								// Keeps the static selectInfo list in step with the item's flag,
								// adding on select and removing on deselect.
								FileManagerActivity.selectInfo.add(fileMsg);
							} else {
								FileManagerActivity.selectInfo.remove(fileMsg);
							}
							// Both bars hide once nothing is selected; they are shown together
							// when something is selected and the tools bar is not already shown,
							// for example on the first pick.
							if (FileManagerActivity.selectInfo.size() == 0) {
								context.activity_tools_file_manager_botton
										.setVisibility(View.GONE);
								context.activity_file_phone_botton
										.setVisibility(View.GONE);
							} else {
								if (context.activity_tools_file_manager_botton
										.isShown()) {
									// 正在显示
								} else {
									context.activity_file_phone_botton
											.setVisibility(View.VISIBLE);
									context.activity_tools_file_manager_botton
											.setVisibility(View.VISIBLE);
								}
							}
						}

					}
				});

		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_item;
		ImageView share_file_view_files_left_iv;
		ImageView share_file_view_files_right_iv;
		TextView share_file_view_files_tv_1;
		TextView share_file_view_files_tv_2;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

}
