/*
 * Shows each backup group with a check box and, for file groups, their files as child rows, and
 * builds the selection to back up. Selection lives in two places kept in step: mSelectedGroups for
 * group boxes and each file's checked flag. A group box click goes through setGroupSelected, which
 * updates both. A file row click flips one flag, then recomputes whether its group stays in
 * mSelectedGroups. onDataChanged takes a new group list and re-applies group choices, and
 * getSelectList reads both states.
 */
package com.sd.clip.model.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.activity.BackupActivity;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.StringUtils;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backup groups in an expandable list. Contacts (type 4) and SMS (type 5) are chosen as a whole
 * and show no child rows; the file groups list their files, each chosen by its checked flag.
 */
public class BackupAdaper extends BaseExpandableListAdapter {

	/**
	 * The caller's list object itself is kept, so changes made to it show after the next
	 * notifyDataSetChanged.
	 */
	private List<Group> mGroupList;
	private LayoutInflater mInflater;
	/** Groups whose box is checked; a checked file group has all its files checked. */
	private Set<Group> mSelectedGroups = new HashSet<Group>();

	public BackupAdaper(List<Group> groupList, BackupActivity activity) {
		mGroupList = groupList;
		mInflater = activity.getLayoutInflater();
	}

	/**
	 * Applies to every group, contacts and SMS included, and redraws once after all groups are
	 * set.
	 */
	public void onAllSelectedChanged(boolean selected) {
		for (Group group : mGroupList) {
			setGroupSelected(group, selected);
		}
		notifyDataSetChanged();
	}

	/**
	 * A group checked while it was still loading gets all its newly loaded files checked.
	 */
	public void onDataChanged(List<Group> groupList) {
		// Group does not override equals, so contains matches by identity: a choice carries over
		// only for Group objects that appear again in the new list.
		mGroupList = groupList;
		for (Group group : mGroupList) {
			if (mSelectedGroups.contains(group)) {
				setGroupSelected(group, true);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The chosen contacts and SMS groups as they are, and for each file group a new group of the
	 * same type holding only its checked files (BackupThread reads type and list). Empty groups
	 * are left out.
	 */
	public List<Group> getSelectList() {
		List<Group> selectList = new ArrayList<Group>();
		for (Group group : mGroupList) {
			// A chosen contacts or SMS group with a null or empty list is skipped too, since this
			// check comes before the selection check.
			if (group.list == null || group.list.isEmpty()) {
				continue;
			}
			if (isFileGroup(group)) {
				List<FileInterface> files = new ArrayList<FileInterface>();
				// The list is raw, so every element of a file group must be a FileInterface or the
				// cast throws.
				for (Object o : group.list) {
					FileInterface f = (FileInterface) o;
					if (f.isChecked()) {
						files.add(f);
					}
				}
				if (!files.isEmpty()) {
					// The new group carries only type and the checked files; drawableId and name
					// stay at their defaults.
					Group g = new Group();
					g.type = group.type;
					g.list = files;
					selectList.add(g);
				}
			} else if (mSelectedGroups.contains(group)) {
				selectList.add(group);
			}
		}
		return selectList;
	}

	private boolean isFileGroup(Group group) {
		return group.type != FileInterface.TYPE_CONSTACT && group.type != FileInterface.TYPE_SMS;
	}

	private void setGroupSelected(Group group, boolean selected) {
		if (selected) {
			mSelectedGroups.add(group);
		} else {
			mSelectedGroups.remove(group);
		}
		// Only file groups get their items' flags set; a contacts or SMS choice lives only in
		// mSelectedGroups.
		if (isFileGroup(group) && group.list != null) {
			for (Object o : group.list) {
				((FileInterface) o).setChecked(selected);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Group group = mGroupList.get(groupPosition);
		// Contacts and SMS report no children, so expanding them shows nothing.
		if (!isFileGroup(group) || group.list == null) {
			return 0;
		}
		return group.list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroupList.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which shift when onDataChanged swaps the list; hasStableIds below
		// says so.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bk_main, null);
			holder = new GroupHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_backup_select);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_backup_icon);
			holder.iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_backup_jiantou);
			holder.tv_name = (TextView) convertView.findViewById(R.id.txt_backup_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		final Group group = mGroupList.get(groupPosition);
		holder.iv_icon.setImageResource(group.drawableId);
		holder.tv_name.setText(group.name);
		if (isFileGroup(group)) {
			// Contacts and SMS rows have their arrow cleared so a recycled view does not keep one
			// from a file group.
			holder.iv_jiantou.setImageResource(isExpanded ? R.drawable.jiantou02 : R.drawable.jiantou01);
		} else {
			holder.iv_jiantou.setImageDrawable(null);
		}
		holder.cb.setChecked(mSelectedGroups.contains(group));
		// The listener is set on every bind because views are recycled; it captures the group
		// shown now, not the one the view first held.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already flipped itself before onClick runs, so isChecked is the new
				// state.
				setGroupSelected(group, ((CheckBox) v).isChecked());
				// Redrawing updates the check marks of this group's child rows as well.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_all_file_manager_item, null);
			holder = new ChildHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_iv);
			holder.check = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_ck);
			holder.tv1 = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv2);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		final Group group = mGroupList.get(groupPosition);
		final FileInterface file = (FileInterface) group.list.get(childPosition);
		holder.tv1.setText(file.getFileName());
		holder.tv2.setText(StringUtils.FormetFileSize(file.getFileSize()));
		file.loadDrawable(holder.img);
		// The check mark is shown through the image view's selected state, not a CheckBox.
		holder.check.setSelected(file.isChecked());
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				file.setChecked(!file.isChecked());
				// the group box stays checked only while every file of the group is
				boolean all = true;
				for (Object o : group.list) {
					if (!((FileInterface) o).isChecked()) {
						all = false;
						break;
					}
				}
				// With three files, two checked, ticking the third makes all true and checks the
				// group box; unticking any one removes it again.
				if (all) {
					mSelectedGroups.add(group);
				} else {
					mSelectedGroups.remove(group);
				}
				notifyDataSetChanged();
			}
		};
		// The whole row is the toggle; the check image has no listener of its own.
		convertView.setOnClickListener(toggle);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupHolder {
		CheckBox cb;
		ImageView iv_icon, iv_jiantou;
		TextView tv_name;
	}

	private static class ChildHolder {
		ImageView img, check;
		TextView tv1, tv2;
	}

	public static class Group {
		int type;
		int drawableId;
		String name;
		int size;
		/**
		 * Holds FileInterface items for file groups; BackupAdaper reads other groups' items only
		 * as a whole.
		 */
		List list;
	}
}
