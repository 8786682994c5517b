/*
 * Lists AppInfo entries with an icon, a name and a size string, and shows a tappable select marker
 * unless type is 1. Tapping the marker flips the item's isSelect flag and calls
 * notifyDataSetChanged, so the redraw sets the marker's selected state from the item.
 * FormetFileSize turns byte counts into the size text shown on each row.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.bean.AppInfo;
import com.velneria.sdclip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileAppAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<AppInfo> infos;

	/**
	 * A value of 1 hides the select marker on every row; any other value shows it.
	 */
	private int type;

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing on null.
	 */
	public void setUserInfos(ArrayList<AppInfo> list) {
		if (list == null) {
			this.infos = new ArrayList<AppInfo>();
		} else {
			this.infos = list;
		}

	}

	public FileAppAdapter(Context context, ArrayList<AppInfo> list, int type) {
		this.type = type;
		this.context = context;
		setUserInfos(list);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_all_file_manager_item, null);
			viewHolder.headPortraits = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_iv);
			viewHolder.name = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv1);
			viewHolder.size = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv2);
			viewHolder.support = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_ck);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (type == 1)
			viewHolder.support.setVisibility(View.GONE);
		else
			viewHolder.support.setVisibility(View.VISIBLE);

		AppInfo apkMsg = infos.get(position);
		viewHolder.name.setText(apkMsg.getFilename());
		viewHolder.size.setText(FormetFileSize(apkMsg.getSize()));
		viewHolder.headPortraits.setImageDrawable(apkMsg.icon);

		viewHolder.support.setSelected(apkMsg.isSelect);

		// A new listener per bind carries this row's position, so a marker on a recycled row acts
		// on the item now shown.
		viewHolder.support.setOnClickListener(new MyOClickListener(position));

		return convertView;
	}

	class ViewHolder {
		private ImageView headPortraits;// 图标
		private TextView name;// 软件名
		private TextView size;// 软件大小
		private ImageView support;// 是否选中
	}

	class MyOClickListener implements View.OnClickListener {

		private int position;

		public MyOClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the marker's id is handled; clicks from any other view are ignored.
			switch (v.getId()) {
			case R.id.activity_all_file_manager_item_ck:
				AppInfo mi = infos.get(position);
				mi.setSelect(!mi.isSelect);
				// Redraw so that getView applies the flipped flag to the marker.
				notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Picks the largest unit the value reaches, divides by 1024, 1048576 or 1073741824 and keeps
	 * two decimals: 1536 gives 1.50K and 512 gives 512.00B.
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

}
