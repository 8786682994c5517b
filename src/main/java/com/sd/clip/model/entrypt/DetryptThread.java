/*
 * Copies one stored file, on its own thread, into the directory from Utils.getFileDetryptDir
 * through FileCopyUtil.writeDetryptFile, reporting through the handler and cancel controller
 * inherited from BackupBaseThread. run checks for a cancel and for free space first: a shortage
 * sends message 21 with the missing bytes, otherwise message 20 carries the total length, then
 * come 22, the copy and 23.
 */
package com.sd.clip.model.entrypt;

import android.os.Looper;

import com.sd.clip.model.backup.BackupBaseThread;
import com.sd.clip.model.backup.FileCopyUtil;
import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.Utils;

import java.io.File;

public class DetryptThread extends BackupBaseThread {
	FileInterface mFile;
	String mDstDir;
	
	public DetryptThread(FileInterface file, OnBackupProgressListener listener,
			Looper looper) {
		super(listener, looper);
		mFile = file;
		mDstDir = Utils.getFileDetryptDir();
	}
	
	@Override
	public void run() {
		Mlog.i("EntryptThread", "run");
		
		mTotalLength = mFile.getFileSize();
		long availLength = FileUtil.getAvailableSize(mDstDir);
		
		// A cancel before the start sends no message at all.
		if(mController.isCanceled()) {
		} else if(mTotalLength > availLength ) {
			mHandler.obtainMessage(21, mTotalLength - availLength)
					.sendToTarget();
		} else {
			mHandler.obtainMessage(20, mTotalLength).sendToTarget();
			mHandler.sendEmptyMessage(22);
			detrypt(mFile);
			mHandler.sendEmptyMessage(23);
			Mlog.i("EntryptThread", "end");
		}
	}
	
	private void detrypt(FileInterface file) {
		File src = new File(file.getData());
		if(!src.exists()) {
			setProgressLength(file.getFileSize());
		} else {
			// The name is appended straight to mDstDir, so that path must end with a separator.
			File dst = new File(mDstDir + file.getFileName());
			if(!dst.getParentFile().exists()) {
				dst.getParentFile().mkdirs();
			}
			if(dst.exists()) {
				dst.delete();
			}
			
			if(!FileCopyUtil.writeDetryptFile(src, dst, mController, this)) {
				setProgressLength(file.getFileSize());
			} 
		}
	}
}
