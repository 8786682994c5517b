/*
 * Shows each string of the list as one row of the activity_popuwidon_item layout, reusing a
 * recycled row and only resetting its text.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.sdclip.R;

import java.util.List;

/**
 * 文件管理里选择存储位置（手机/SD卡）的弹出列表
 */
public class MyPopuAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	/**
	 * The list is kept as given and must not be null.
	 */
	public MyPopuAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so findViewById runs on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_popuwidon_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.file_popu_tv);
		tv.setText(list.get(position));
		return convertView;
	}
}
