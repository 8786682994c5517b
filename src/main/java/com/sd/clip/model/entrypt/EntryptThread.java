/*
 * Encrypts a list of files of one type into that type's directory from Utils.getFileEntryptDir,
 * giving each copy an AES-encrypted name and deleting the source once its write succeeds. run adds
 * up the sizes for progress and checks free space. It then sends message 20 with the total, 22,
 * one write per file, and 23, or only 21 when space is short.
 */
package com.sd.clip.model.entrypt;

import android.os.Looper;

import com.sd.clip.model.backup.BackupBaseThread;
import com.sd.clip.model.backup.FileCopyUtil;
import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.AES;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.Utils;

import java.io.File;
import java.util.List;

public class EntryptThread extends BackupBaseThread {

	List<FileInterface> mList;
	String mDstDir;

	public EntryptThread(List<FileInterface> list, int fileType,
			OnBackupProgressListener listener, Looper looper) {
		super(listener, looper);
		mList = list;
		mDstDir = Utils.getFileEntryptDir(fileType);
	}

	@Override
	public void run() {
		Mlog.i("EntryptThread", "run");

		// Adds to the inherited total rather than replacing it.
		mTotalLength += calculateFileLength(mList);
		long availLength = FileUtil.getAvailableSize(mDstDir);

		if (mController.isCanceled()) {
		} else {
			// Free space is checked against the largest single file, not the sum: with files of
			// 300 and 200 MB and 400 MB free, len is 300 and the work goes ahead.
			long len = getMaxLength();
			if (len <= availLength) {
				mHandler.obtainMessage(20, mTotalLength)
						.sendToTarget();
				mHandler.sendEmptyMessage(22);
				for (FileInterface file : mList) {
					entrypt(file);
				}
				mHandler.sendEmptyMessage(23);
				Mlog.i("EntryptThread", "end");
			} else {
				mHandler.obtainMessage(21, len - availLength)
						.sendToTarget();
			}
		}
	}

	private long getMaxLength() {
		long len = 0;
		for (FileInterface file : mList) {
			if (len < file.getFileSize()) {
				len = file.getFileSize();
			}
		}
		return len;
	}

	private void entrypt(FileInterface file) {
		File src = new File(file.getData());
		if (!src.exists()) {
			setProgressLength(file.getFileSize());
		} else {
			File dst = new File(mDstDir
					+ AES.encrypt("AES_KEY_PLACEHOLDER", file.getFileName()));

			if (!dst.getParentFile().exists()) {
				dst.getParentFile().mkdirs();
			}
			if (dst.exists()) {
				dst.delete();
			}

			// The source is deleted only after a successful write; on failure it stays and its
			// size goes to setProgressLength.
			if (FileCopyUtil.writeEntryptFile(src, dst, mController, this)) {
				src.delete();
			} else {
				setProgressLength(file.getFileSize());
			}
		}
	}

	private long calculateFileLength(List<FileInterface> fileList) {
		long len = 0;
		for (FileInterface file : fileList) {
			len += file.getFileSize();
		}
		return len;
	}

}
