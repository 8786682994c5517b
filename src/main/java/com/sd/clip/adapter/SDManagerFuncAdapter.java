/*
 * Supplies four function tiles, each pairing a fixed icon with the name at the same index in a
 * string-array resource. getItem and getItemId both return the position, so a click handler can
 * choose the function by index alone.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.sdclip.R;

public class SDManagerFuncAdapter extends BaseAdapter {
	private int[] function_icons;
	private String[] function_names;
	private Context context;

	public SDManagerFuncAdapter(Context context) {
		this.context = context;
		// The row count comes from the icon array, so the string array must hold at least four
		// names, or getView throws.
		this.function_icons = new int[] { R.drawable.sd_manager_file,
				R.drawable.sd_manager_encrypt, R.drawable.sd_manager_move,
				R.drawable.sd_manager_backup };
		this.function_names = context.getResources().getStringArray(
				R.array.sd_manager_function_names);
	}

	@Override
	public int getCount() {
		return function_icons.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its index, since the tiles carry no data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no recycled state
		// needs resetting.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_sd_manager_func, null);
		TextView tv = (TextView) view.findViewById(R.id.txt_name);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);

		tv.setText(function_names[position]);
		iv.setImageResource(function_icons[position]);
		return view;
	}

}
