package com.sd.clip.util;

import com.sd.clip.bean.StorageSize;

public class StorageUtil {

	/**
	 * Turns a byte count into a value and its unit for display, e.g. 1536 gives 1.5 and "KB".
	 */
	public static StorageSize convertStorageSize(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		StorageSize storageSize = new StorageSize();
		if (size >= gb) {
			storageSize.suffix = "GB";
			storageSize.value = (float) size / gb;
		} else if (size >= mb) {
			storageSize.suffix = "MB";
			storageSize.value = (float) size / mb;
		} else if (size >= kb) {
			storageSize.suffix = "KB";
			storageSize.value = (float) size / kb;
		} else {
			storageSize.suffix = "B";
			storageSize.value = (float) size;
		}
		return storageSize;
	}
}
