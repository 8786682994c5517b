/*
 * Shows the same nine category rows as FileMangerTypeAdapter, but its counts are supplied from
 * outside in a SparseArray keyed by row position. No scan starts here. A row with no entry shows
 * the loading text until a later call to setData and a redraw supply its count.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class FileMangerTypeAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<PhotoInfo> photoinfos = new ArrayList<PhotoInfo>();
	public FileMangerTypeAdapter2(Context context, SparseArray<Integer> data) {
		this.context = context;
		// Field initializers run before the constructor body, so the array passed in replaces the
		// empty default.
		mData = data;
		type_icon = new int[] { R.drawable.file_manager_dowload, R.drawable.file_manager_photo,
				R.drawable.file_manager_music, R.drawable.file_manager_video, R.drawable.file_manager_app_apk,
				R.drawable.file_manager_file, R.drawable.file_manager_rar, R.drawable.file_manager_collect,
				R.drawable.file_manager_record };
		type_names = context.getResources().getStringArray(R.array.file_manager_type);
	}
	/**
	 * Does not call notifyDataSetChanged, so new counts appear only when the caller triggers a
	 * redraw.
	 */
	public void setData(SparseArray<Integer> data) {
		mData = data;
	}

	private String[] type_names;
	private int[] type_icon;
	public  SparseArray<Integer> mData = new SparseArray<Integer>();
	@Override
	public int getCount() {
		return type_names.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_manager_type_adapter, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_type_name);
			holder.txt_size = (TextView) convertView.findViewById(R.id.txt_type_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_icon.setImageResource(type_icon[position]);
		holder.txt_name.setText(type_names[position]);
		// Example: with mData holding {2: 37}, row 2 shows "37" and every other row shows the
		// loading text.
		holder.txt_size.setText(mData.get(position) == null ? "正在加载中..." : String.valueOf(mData.get(position)));
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_icon;
		private TextView txt_name;
		private TextView txt_size;
	}

	public void setUserInfos(ArrayList<PhotosInfo> photos) {
		// The same list instance is cleared and refilled; a null argument leaves it empty.
		photoinfos.clear();
		if (photos != null) {
			for (PhotosInfo photodata : photos) {
				Map<String, PhotoInfo> typePhotoMap = photodata.getPhotoMap();
				Collection<PhotoInfo> photoinfoCol = typePhotoMap.values();
				photoinfos.addAll(photoinfoCol);
			}

		}
	}
}
