/*
 * Binds a list of VideoInfo items to rows showing a thumbnail, the file name, a readable size and
 * a selection toggle inside FileDeleteActivity. Tapping a row's toggle flips that item's isSelect
 * flag, adds the item to or removes it from the activity's static selectVideo collection, and then
 * shows or hides the activity's bottom bars and updates its selected count. The rows read their
 * checked look from isSelect, so the flag and selectVideo must change together.
 */
package com.sd.clip.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.bean.VideoInfo;
import com.velneria.sdclip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 视频
 * 
 */
public class FileVideoAdapter extends BaseAdapter {
	private FileDeleteActivity context;
	private ArrayList<VideoInfo> infos;
	private LayoutInflater inflater;

	/**
	 * 设置一个集合避免Adapter出现异常
	 * 
	 * @param userInfos
	 */
	public void setUserInfos(ArrayList<VideoInfo> userInfos) {
		// A null list becomes an empty one, so getCount and getItem never dereference null. A
		// non-null list is kept by reference, so the caller's later changes show after a refresh.
		if (userInfos == null)
			this.infos = new ArrayList<VideoInfo>();
		else
			this.infos = userInfos;
	}

	public FileVideoAdapter(FileDeleteActivity context,
                            ArrayList<VideoInfo> infos) {
		this.context = context;
		// infos must be set before any getCount call, so it is assigned here rather than left to a
		// later setter call.
		this.setUserInfos(infos);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public VideoInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView headPortraits;
		private TextView name;
		private TextView size;
		private ImageView support;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.activity_all_file_manager_item, null);

			holder.headPortraits = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv1);
			holder.size = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv2);
			holder.support = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_ck);

			convertView.setTag(holder);
		} else {
			// 通过viewholer重新获取布局中的对象
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call because a recycled row may still show another
		// video's name, size, icon or check state.
		VideoInfo video = infos.get(position);
		holder.name.setText(video.getFilename());
		holder.size.setText(FormetFileSize(video.getSize()));
		Bitmap bm = video.thumbnailvideo;
		@SuppressWarnings("deprecation")
		BitmapDrawable bmpDraw = new BitmapDrawable(bm);
		// When no thumbnail exists, a bundled icon is shown, so the row never keeps the previous
		// video's image.
		if (bm == null) {
			holder.headPortraits.setImageResource(R.drawable.tubiao28);
		} else {
			holder.headPortraits.setImageDrawable(bmpDraw);
		}

		holder.support.setSelected(video.isSelect);
		// A new listener carries this call's position, so a recycled toggle acts on the video the
		// row now shows.
		holder.support.setOnClickListener(new MyOClickListener(position));
		return convertView;
	}

	/**
	 * The unit is picked from binary thresholds and the value keeps two decimals, for example 1536
	 * bytes gives 1536 / 1024 = 1.5, formatted "1.50K".
	 */
	public String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	class MyOClickListener implements View.OnClickListener {
		private int position;

		public MyOClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_all_file_manager_item_ck:
				// The flag is flipped and the list refreshed first, so the toggle redraws with its
				// new selected state.
				VideoInfo mi = infos.get(position);
				mi.setSelect(!mi.isSelect);
				notifyDataSetChanged();
				if (mi.isSelect) {
					FileDeleteActivity.selectVideo.add(mi);
				} else {
					FileDeleteActivity.selectVideo.remove(mi);
				}
				// With nothing selected, both bars are hidden and the count resets to 0. Otherwise
				// they are shown with the current count, and past stays hidden either way.
				if (FileDeleteActivity.selectVideo.size() == 0) {
					context.activity_file_phone_botton.setVisibility(View.GONE);
					context.botton.setVisibility(View.GONE);
					context.past.setVisibility(View.GONE);
					context.setSelectNUM(0);
				} else {
					context.activity_file_phone_botton
							.setVisibility(View.VISIBLE);
					context.botton.setVisibility(View.VISIBLE);
					context.past.setVisibility(View.GONE);
					context.setSelectNUM(FileDeleteActivity.selectVideo.size());
				}
				break;

			default:
				break;
			}
		}
	}

}
