/*
 * Static helpers for the encrypt feature: list the stored files of one type, query MediaStore for
 * files of that type, and empty the temporary detrypt directory.
 */
package com.sd.clip.model.entrypt;

import android.content.ContentResolver;
import android.content.Context;

import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.model.backup.MediaStoreUtil;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.AES;
import com.sd.clip.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EntryptModel {

	public static List<FileInterface> loadEntryptData(int fileType) {
		List<FileInterface> list = new ArrayList<FileInterface>();
		File entryptDir = new File(Utils.getFileEntryptDir(fileType));
		File[] files = entryptDir.listFiles();
		// A missing directory, for which listFiles gives null, and an empty one both yield an
		// empty list, never null.
		if (files == null || files.length == 0) {
		} else {
			for (File file : files) {
				// Stored names are encrypted; a file whose name AES.decrypt returns null for is
				// left out of the list.
				String name = AES.decrypt("AES_KEY_PLACEHOLDER", file.getName());
				if (name == null) {
				} else {
					FileInterface fileInterface = FileInterface
							.create(fileType);
					// Data keeps the path on disk, with its encrypted name, while the title holds
					// the readable name.
					fileInterface.setData(file.getAbsolutePath());
					fileInterface.setSize(file.length());
					fileInterface.setTitle(name);
					list.add(fileInterface);
				}
			}
		}
		return list;
	}
	
	public static List<FileInterface> loadMediaData(Context context, int fileType) {
		ContentResolver cr = context.getContentResolver();
        if (fileType == FileInterface.TYPE_DOCUMENT) {
            return MediaStoreUtil.queryDocumentFromMediaStore(cr);
        } else if (fileType == FileInterface.TYPE_PHOTO) {
            return MediaStoreUtil.queryPhotoFromeMediaStore(cr);
        } else if (fileType == FileInterface.TYPE_VIDEO) {
            return MediaStoreUtil.queryVideoFromeMediaStore(cr);
        } else if (fileType == FileInterface.TYPE_AUDIO) {
            return MediaStoreUtil.queryAudioFromeMediaStore(cr);
        }
		// Any other type gives null rather than an empty list.
		return null;
	}

	public static void clearTempDetryptFile() {
		// Deletion runs on a new thread, so the call returns at once and nothing reports when it
		// ends.
		new Thread() {
			public void run() {
				FileUtil.deleteFile(new File(Utils.getFileDetryptDir()));
			};
		}.start();
	}
}
