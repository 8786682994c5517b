package com.sd.clip.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage volumes of the device.
 */
public class SDCardUtil {

	/**
	 * Root paths of the mounted storage volumes: index 0 is the phone storage (the primary
	 * volume), the removable SD card follows when there is one. Uses the given context, as it runs
	 * before MyApplication's static context is set.
	 */
	public static List<String> getVolumnPaths(Context context) {
		List<String> paths = new ArrayList<String>();
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		for (StorageVolume volume : sm.getStorageVolumes()) {
			if (!Environment.MEDIA_MOUNTED.equals(volume.getState())) {
				continue;
			}
			File dir = volume.getDirectory();
			if (volume.isPrimary()) {
				paths.add(0, dir.getAbsolutePath());
			} else {
				paths.add(dir.getAbsolutePath());
			}
		}
		return paths;
	}
}
