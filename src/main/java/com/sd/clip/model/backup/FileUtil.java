package com.sd.clip.model.backup;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * File helpers of the backup, encrypt and speed-test code.
 */
public class FileUtil {

	/**
	 * Asks the system for the app's own files directory on every volume; the system creates them,
	 * which works where the app may not create folders itself.
	 */
	public static void createFileByGetExternalFilesDirs(Context context) {
		context.getExternalFilesDirs(null);
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file or one that does not exist
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Free bytes on the volume that holds dir; a folder not made yet is measured at its nearest
	 * existing parent.
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSize(String dir) {
		File file = new File(dir);
		while (!file.exists()) {
			file = file.getParentFile();
		}
		StatFs stat = new StatFs(file.getPath());
		return (long) stat.getBlockSize() * stat.getAvailableBlocks();
	}
}
