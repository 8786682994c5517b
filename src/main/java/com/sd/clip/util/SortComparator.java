/*
 * Compares two list items by reading size, last-modified time or name through instanceof checks on
 * the three bean types, then negates the result when ascending is false. An object of any other
 * type reads as size 0, time 0 and a null name, and a null name sorts before every non-null name.
 */
package com.sd.clip.util;

import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhotoInfo;

import java.util.Comparator;

/**
 * Orders FileInfoNew, PhotoInfo and MusicInfo items by one of the Utils.TYPE_* keys: size, time
 * (last modified) or name. Any other key (TYPE_ALL, the folder browser's) puts folders before
 * files and orders each by name.
 */
public class SortComparator implements Comparator<Object> {

	/**
	 * Chooses the switch branch in compare. Any value other than TYPE_SIZE, TYPE_DATA and
	 * TYPE_NAME takes the folder-first branch.
	 */
	private int key;
	private boolean ascending;

	public SortComparator(int key, boolean ascending) {
		this.key = key;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int result;
		switch (key) {
		case Utils.TYPE_SIZE:
			result = Long.compare(getSize(lhs), getSize(rhs));
			break;
		case Utils.TYPE_DATA:
			result = Long.compare(getLastTime(lhs), getLastTime(rhs));
			break;
		case Utils.TYPE_NAME:
			result = compareName(getName(lhs), getName(rhs));
			break;
		default:
			boolean lDir = isDirectory(lhs);
			boolean rDir = isDirectory(rhs);
			if (lDir != rDir) {
				// folders stay in front whatever the direction
				return lDir ? -1 : 1;
			}
			result = compareName(getName(lhs), getName(rhs));
			break;
		}
		// Negating gives the descending order, e.g. sizes 10 and 20 give -1 ascending and 1
		// descending. The folder/file split returns before this line, so it is never flipped.
		return ascending ? result : -result;
	}

	/**
	 * A null name compares as 0 with another null and as -1 with any name. Case is ignored, so
	 * "apple" and "Apple" compare equal.
	 */
	private static int compareName(String l, String r) {
		if (l == null) {
			return r == null ? 0 : -1;
		}
		if (r == null) {
			return 1;
		}
		return l.compareToIgnoreCase(r);
	}

	private static long getSize(Object o) {
		if (o instanceof FileInfoNew) {
			return ((FileInfoNew) o).size;
		} else if (o instanceof PhotoInfo) {
			return ((PhotoInfo) o).size;
		} else if (o instanceof MusicInfo) {
			return ((MusicInfo) o).size;
		}
		return 0;
	}

	private static long getLastTime(Object o) {
		if (o instanceof FileInfoNew) {
			return ((FileInfoNew) o).lastTime;
		} else if (o instanceof PhotoInfo) {
			return ((PhotoInfo) o).lastTime;
		} else if (o instanceof MusicInfo) {
			return ((MusicInfo) o).lastTime;
		}
		return 0;
	}

	private static String getName(Object o) {
		if (o instanceof FileInfoNew) {
			return ((FileInfoNew) o).fullName;
		} else if (o instanceof PhotoInfo) {
			return ((PhotoInfo) o).fullName;
		} else if (o instanceof MusicInfo) {
			return ((MusicInfo) o).fullName;
		}
		return null;
	}

	/**
	 * Only FileInfoNew can be a folder; PhotoInfo and MusicInfo items always count as files.
	 */
	private static boolean isDirectory(Object o) {
		return o instanceof FileInfoNew && ((FileInfoNew) o).isDirectory;
	}
}
