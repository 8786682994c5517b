/*
 * Base list adapter. getView gets a recycled or new ComViewHolder for the layout and passes it,
 * with the row's item and position, to the subclass's convert, which fills the row.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter：每行用 layoutId 布局，子类在 convert 里填数据
 */
public abstract class ComAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mDatas;
	private int mLayoutId;

	/**
	 * datas is kept as given and must not be null, since getCount reads its size. Changes to the
	 * list show only after notifyDataSetChanged.
	 */
	public ComAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComViewHolder holder = ComViewHolder.get(mContext, convertView, parent,
				mLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ComViewHolder holder, T t, int position);
}
