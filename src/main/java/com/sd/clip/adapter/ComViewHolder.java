/*
 * Holds one inflated row and caches its child views by id. get either inflates a new row, which
 * stores this holder in its tag, or takes the holder back from a recycled row's tag. getView looks
 * up each child once.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder：缓存一行里按id找到的控件
 */
public class ComViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ComViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView 为空时新建一行，否则复用它的 ViewHolder
	 */
	public static ComViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		// A recycled convertView must come from this class, or the tag cast fails; its layout is
		// kept and layoutId is not checked.
		if (convertView == null) {
			return new ComViewHolder(context, parent, layoutId);
		}
		return (ComViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not in the row stores null, which reads as a miss, so that id is searched
		// again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImageDrawable(int viewId, Drawable drawable) {
		((ImageView) getView(viewId)).setImageDrawable(drawable);
	}
}
