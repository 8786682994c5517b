/*
 * Lists the backup directories, lets the user tick several, and returns the ticked ones in list
 * order. The listing is read when built and again on onDataChanged; ticks live in mSelected, a set
 * of File. Both the check box and the whole row toggle the same set.
 */
package com.sd.clip.model.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sd.clip.util.Utils;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The numbered backup directories ("备份N", made by BackupThread) under Utils.getBackupDir(), in
 * number order, each with a check box.
 */
public class RecoverFileAdapter extends BaseAdapter {

	private static final String PREFIX = "备份";

	private LayoutInflater mInflater;
	private List<File> mFiles = new ArrayList<File>();
	private Set<File> mSelected = new HashSet<File>();

	public RecoverFileAdapter(LayoutInflater inflater) {
		mInflater = inflater;
		loadFiles();
	}

	/**
	 * Lists the directories again; a selection is kept while its directory is still there.
	 */
	public void onDataChanged() {
		loadFiles();
		// File equality compares paths, so a directory listed again matches its earlier entry.
		mSelected.retainAll(mFiles);
		notifyDataSetChanged();
	}

	public List<File> getSelectedFiles() {
		List<File> list = new ArrayList<File>();
		for (File file : mFiles) {
			if (mSelected.contains(file)) {
				list.add(file);
			}
		}
		return list;
	}

	private void loadFiles() {
		mFiles.clear();
		// listFiles gives null when the folder is missing or unreadable, leaving the list empty.
		File[] files = new File(Utils.getBackupDir()).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only N above zero passes: "备份12" gives 12, while "备份0", "备份-3", "备份x" and "备份" alone
			// (parseInt of "" throws) are all left out.
			if (file.isDirectory() && getNumber(file) > 0) {
				mFiles.add(file);
			}
		}
		Collections.sort(mFiles, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Numeric order puts "备份2" before "备份10", unlike name order.
				return Integer.valueOf(getNumber(lhs)).compareTo(getNumber(rhs));
			}
		});
	}

	/** N of a "备份N" directory, or -1 for any other name. */
	private static int getNumber(File file) {
		String name = file.getName();
		if (!name.startsWith(PREFIX)) {
			return -1;
		}
		try {
			return Integer.parseInt(name.substring(PREFIX.length()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recover, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.recover_tv_name);
			holder.cb = (CheckBox) convertView.findViewById(R.id.recover_cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final File file = mFiles.get(position);
		holder.tv.setText(file.getName());
		holder.cb.setChecked(mSelected.contains(file));
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No redraw is needed here, since the box already shows its new state.
				if (((CheckBox) v).isChecked()) {
					mSelected.add(file);
				} else {
					mSelected.remove(file);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the file was not ticked, so one call both tests and
				// unticks.
				if (!mSelected.remove(file)) {
					mSelected.add(file);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView tv;
		CheckBox cb;
	}
}
