/*
 * Fills list rows for FileInfoNew entries with a type icon chosen from the file path, the entry's
 * name and its time text, reusing row views through a ViewHolder kept in each view's tag. Each
 * bind hides the right-hand check image and attaches a click handler to it. Unless the owning
 * FileDeleteActivity is in copy or cut mode, the handler toggles the entry's selection, mirrors it
 * into FileManagerActivity's static selectInfo collection and swaps the activity's bottom bars by
 * the resulting count. The list is held, not copied, so calling refresh after changing it redraws
 * the rows.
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

import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.activity.FileManagerActivity;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.util.ShareFileUtil;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.List;

public class FilePostAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<FileInfoNew> listItem;

	/** 上下文句柄 */
	private FileDeleteActivity context;

	/**
	 * The inflater comes from the activity's system service. The list is stored as given, and
	 * getCount assumes it is non-null.
	 */
	public FilePostAdapter(FileDeleteActivity mContext,
			List<FileInfoNew> listItem) {
		this.context = mContext;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_share_file_view_files_scanning_item,
					null);
			
			
			 holder.layout_item =(LinearLayout) convertView.findViewById(R.id.layout_item);
			 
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
		// The icon is a resource id that ShareFileUtil returns for this file. It is set as the
		// left view's background, not as its image source.
		holder.share_file_view_files_left_iv.setBackgroundResource(ShareFileUtil
				.getShareFileUtil().getFileImage(new File(fileMsg.path)));
		
		

		
		holder.share_file_view_files_tv_1.setText(fileMsg.getFullName());
		holder.share_file_view_files_tv_2.setText(fileMsg.time);
		holder.share_file_view_files_right_iv.setSelected(fileMsg.isSelect);
        // The check image is hidden on every bind, so a recycled row never shows it, whatever
        // selection state was set just above.
        holder.share_file_view_files_right_iv.setVisibility(View.GONE);

		holder.share_file_view_files_right_iv
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While the activity is copying or cutting, taps return at once and the
						// selection stays as it is.
						if (context.isCopy || context.isCut) {
							return;
						}
						fileMsg.setSelect(!fileMsg.isSelect);
						// The whole row's pressed state mirrors the selection, and the tapped view
						// is set selected directly, without notifyDataSetChanged.
						holder.layout_item.setPressed(fileMsg.isSelect );
						
						v.setSelected(fileMsg.isSelect);
						if (fileMsg.isSelect) {
							FileManagerActivity.selectInfo.add(fileMsg);
						} else {
							FileManagerActivity.selectInfo.remove(fileMsg);
						}

						// With nothing selected, the action bars are hidden and the default bottom
						// bar is shown. Otherwise the bars are swapped only when botton is not
						// already on screen; isShown also checks that the view's ancestors are
						// visible.
						if (FileManagerActivity.selectInfo.size() == 0) {
							context.botton.setVisibility(View.GONE);
							context.activity_file_phone_botton
									.setVisibility(View.GONE);
							context.bottom.setVisibility(View.VISIBLE);
						} else {
							if (!context.botton.isShown()) {
								context.bottom.setVisibility(View.GONE);
								context.activity_file_phone_botton
										.setVisibility(View.VISIBLE);
								context.botton.setVisibility(View.VISIBLE);
							}
						}

					}

				});

		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Declared static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {

		/** 封面 */
		ImageView share_file_view_files_left_iv;

		/** 名字 */
		TextView share_file_view_files_tv_1;

		/** 时间 */
		TextView share_file_view_files_tv_2;

		/** 是否被选中 */
		ImageView share_file_view_files_right_iv;
		
		LinearLayout layout_item;

	}

}
