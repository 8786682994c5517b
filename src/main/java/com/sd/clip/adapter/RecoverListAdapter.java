/*
 * Shows a fixed checklist of six restorable categories, each with an icon and a label: messages,
 * contacts, pictures, video, music and install packages. Each row's checkbox state is kept in a
 * boolean array by row position. Callers read it through getSelected using the same order as the
 * rows.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.bean.GeneralFileInfo;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.ArrayList;

public class RecoverListAdapter extends BaseAdapter {

	private Context context;
	private File backSmsFile;
	private File backContactFile;
	/**
	 * One flag per row, indexed by position, so its length must match getCount. getSelected throws
	 * for any index outside 0 to 5.
	 */
	private boolean[] states = new boolean[6];
	private ArrayList<GeneralFileInfo> infos = new ArrayList<GeneralFileInfo>();

	public RecoverListAdapter(File backSmsFile, File backContactFile,
			Context context) {
		this.backSmsFile = backSmsFile;
		this.backContactFile = backContactFile;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is fixed at six to match the cases 0 to 5 in getView, since the rows come from
		// code and not from a data list.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing object, so the position alone identifies a category.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recover_main, null);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.recover_cb_select);
			holder.img = (ImageView) convertView
					.findViewById(R.id.recover_iv_icon);
			holder.tv = (TextView) convertView
					.findViewById(R.id.recover_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This order fixes what each index means in getSelected, for example index 1 is contacts
		// and index 5 is install packages.
		switch (position) {
		case 0:
			holder.img.setImageResource(R.drawable.duanxin);
			holder.tv.setText("短信");
			break;
		case 1:
			holder.img.setImageResource(R.drawable.lianxiren);
			holder.tv.setText("联系人");
			break;
		case 2:
			holder.img.setImageResource(R.drawable.picture);
			holder.tv.setText("图片");
			break;
		case 3:
			holder.img.setImageResource(R.drawable.video);
			holder.tv.setText("视频");
			break;
		case 4:
			holder.img.setImageResource(R.drawable.music);
			holder.tv.setText("音乐");
			break;
		case 5:
			holder.img.setImageResource(R.drawable.apps);
			holder.tv.setText("安装包");
			break;
		}
		// The listener writes the check state for this position into states, which getSelected
		// reads later. It is replaced before the box is set from states, so a recycled box shows
		// this position's state and the old position's flag is left alone.
		holder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						states[position] = isChecked;
					}
				});
		holder.cb.setChecked(states[position]);

		return convertView;
	}

	private class ViewHolder {
		public ImageView img;
		public TextView tv;
		public CheckBox cb;
	}

	public boolean getSelected(int i) {
		return states[i];
	}

}
