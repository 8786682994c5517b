/*
 * Binds CacheListItem rows to an icon, a name and a formatted cache size, and also serves as the
 * list's item click listener. getView and onItemClick read the same list field, so a tap maps to
 * the row drawn at that position only while the displayed list and the field agree.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.bean.CacheListItem;
import com.sd.clip.util.Utils;
import com.velneria.sdclip.R;

import java.util.List;

/**
 * 有缓存的应用列表；点击一行打开该应用的系统详情页
 */
public class RublishMemoryAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context context;
	private List<CacheListItem> mCacheListItem;

	public RublishMemoryAdapter(Context context, List<CacheListItem> list) {
		this.context = context;
		this.mCacheListItem = list;
	}

	/**
	 * Only replaces the reference; rows do not redraw until notifyDataSetChanged is called.
	 */
	public void setCacheListItem(List<CacheListItem> list) {
		this.mCacheListItem = list;
	}

	@Override
	public int getCount() {
		return mCacheListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mCacheListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the row is inflated and its three views are cached in a ViewHolder set as
		// the tag. Recycled rows take the holder back, so reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_rublish_clean, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.app_cache_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CacheListItem item = mCacheListItem.get(position);
		holder.icon.setImageDrawable(item.getApplicationIcon());
		holder.name.setText(item.getApplicationName());
		// Formatter.formatFileSize turns the byte count into a short string with a unit such as KB
		// or MB.
		holder.size.setText(Formatter.formatFileSize(context,
				item.getCacheSize()));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the list at click time, so position must index the list the adapter currently
		// shows.
		Utils.openAPKManage(context, mCacheListItem.get(position)
				.getPackageName());
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
	}
}
