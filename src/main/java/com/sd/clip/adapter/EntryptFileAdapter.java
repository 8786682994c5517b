/*
 * Binds a list of FileInterface items to checkbox rows showing an icon, the name and a formatted
 * size, and tracks which items the user has ticked. getView builds or reuses each row through a
 * ViewHolder and a CheckBoxListener, both kept in the row's tags. The listener writes tick changes
 * straight back into the item, so the checked state lives in the items rather than in the views.
 * getSelectedList collects the ticked items, and remove drops given items from the list and
 * redraws.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.model.entity.FileInterface;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.List;

public class EntryptFileAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * When false, rows show the item's default image resource; when true, each item loads its own
	 * drawable into the icon view.
	 */
	private boolean loadImage;

	private List<FileInterface> mFileList;
	/**
	 * Read only when a row is first inflated, so changing it affects new rows only; recycled rows
	 * keep the logo visibility they were built with.
	 */
	private boolean showEntryptLogo = true;

	public EntryptFileAdapter(Context mContext, List<FileInterface> mFileList) {
		super();
		this.mContext = mContext;
		this.mFileList = mFileList;
		inflater = LayoutInflater.from(mContext);
	}

	public void setFileList(List<FileInterface> mFileList) {
		this.mFileList = mFileList;
		notifyDataSetChanged();
	}

	public void setLoadImage(boolean loadImage) {
		this.loadImage = loadImage;
	}

	public void setShowEntryptLogo(boolean showEntryptLogo) {
		this.showEntryptLogo = showEntryptLogo;
	}

	@Override
	public int getCount() {
		return mFileList != null ? mFileList.size() : 0;
	}

	@Override
	public FileInterface getItem(int position) {
		return mFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_encrypt_1, null);
			viewHolder.headPortraits = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_iv);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv1);
			viewHolder.size = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv2);
			viewHolder.support = (CheckBox) convertView
					.findViewById(R.id.activity_all_file_manager_item_ck);
			if (!showEntryptLogo) {
				convertView.findViewById(R.id.entrypt_logo).setVisibility(
						View.GONE);
			}
			convertView.setTag(viewHolder);
			// One listener is created per inflated row and stored under a resource-id tag beside
			// the holder, so recycling reuses it and only its position is updated on each bind.
			convertView.setTag(R.id.activity_all_file_manager_item_iv,
					new CheckBoxListener(position));
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FileInterface file = mFileList.get(position);
		viewHolder.name.setText(file.getFileName());
		viewHolder.size.setText(Formatter.formatFileSize(mContext,
				file.getFileSize()));
		if (!loadImage) {
			viewHolder.headPortraits
					.setImageResource(file.getDefaultImageId());
		} else {
			file.loadDrawable(viewHolder.headPortraits);
		}

		// Detach the listener before setting the box from the item; otherwise setChecked on a
		// recycled row would fire the old listener and write this item's state into the item the
		// row showed before.
		viewHolder.support.setOnCheckedChangeListener(null);
		viewHolder.support.setChecked(file.isChecked());
		CheckBoxListener listener = (CheckBoxListener) convertView
				.getTag(R.id.activity_all_file_manager_item_iv);
		listener.setPosition(position);
		viewHolder.support.setOnCheckedChangeListener(listener);

		return convertView;
	}

	class ViewHolder {
		private ImageView headPortraits;// 图标
		private TextView name;// 文件名
		private TextView size;// 文件大小
		private CheckBox support;// 是否选中
	}

	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public CheckBoxListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The position is the one set by the latest getView for this row, so the tick lands on
			// the item the row currently shows.
			mFileList.get(position).setChecked(isChecked);
		}
	}

	/**
	 * Builds a new list of the ticked items in list order; it is empty when no list is set or
	 * nothing is ticked.
	 */
	public List<FileInterface> getSelectedList() {
		List<FileInterface> list = new ArrayList<FileInterface>();
		if (mFileList != null) {
			for (FileInterface fileInterface : mFileList) {
				if (fileInterface.isChecked()) {
					list.add(fileInterface);
				}
			}
		}
		return list;
	}
	
	/**
	 * removeAll matches by equals, so every entry equal to one passed in is removed; a null on
	 * either side changes nothing and skips the redraw.
	 */
	public void remove(List<FileInterface> list) {
		if (mFileList != null && list != null) {
			mFileList.removeAll(list);
			notifyDataSetChanged();
		}
	}
}
