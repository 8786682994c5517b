/*
 * Runs one backup on its own thread. It turns the selected contact and SMS groups into JSON
 * strings, adds their lengths to the recorded sizes of the file groups, creates a fresh numbered
 * destination directory, and checks free space there. It then writes each item into that directory
 * under an encrypted name through FileCopyUtil. Outcome and progress go out as handler messages,
 * and the cancel controller is checked after the space lookup and before each file group.
 */
package com.sd.clip.model.backup;

import android.os.Looper;

import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.AES;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupThread extends BackupBaseThread{

	List<BackupAdaper.Group> mGroupList;
	String mDstDir;
	
	public BackupThread(List<BackupAdaper.Group> groupList, OnBackupProgressListener listener, Looper looper) {
		super(listener,looper);
		mGroupList = groupList; 
		
	}

	public void run(){
		Mlog.i("BackupThread", "run");
		String constacJson = null;
		String smsJson = null;
		List<List<FileInterface>> fileList = new ArrayList<List<FileInterface>>();
		for(BackupAdaper.Group group : mGroupList){
			if(group.type == FileInterface.TYPE_CONSTACT){
				constacJson = MediaStoreUtil.createContactJson(group.list);
			}else if(group.type == FileInterface.TYPE_SMS){
				smsJson = MediaStoreUtil.createSmsJson(group.list);
			}else{
				fileList.add(group.list);
			}
		}
		Mlog.i("BackupThread", "run1");
		// Everything is summed before any write, so the space check and the total sent with
		// message 20 cover the whole job.
		mTotalLength += (constacJson!=null ? constacJson.length() : 0);
		mTotalLength += (smsJson!=null ? smsJson.length() : 0);
		for(List<FileInterface> lf : fileList){
			mTotalLength +=calculateFileLength(lf);
		}
		
		Mlog.i("BackupThread", "run2");
		String baseDstDir = Utils.getBackupDir()+"备份";
		// pick the first numbered backup directory that does not exist yet
		int index = 1;
		// For example, if the directories with index 1 and 2 already exist, the loop stops at 3
		// and creates that one.
		while(true){
			String tempDir = baseDstDir+index+"/";
			File file = new File(tempDir);
			if(!file.exists()){
				file.mkdirs();
				mDstDir = tempDir;
				break;
			}
			index++;
		}
		
		Mlog.i("BackupThread", "run3");
		long avialbeLength = FileUtil.getAvailableSize(mDstDir);
		if(mController.isCanceled()) return;
		// When the job is larger than the free space nothing is written, and message 21 carries
		// the shortfall: 500 needed with 300 free sends 200.
		if(mTotalLength > avialbeLength){
			mHandler.obtainMessage(21, mTotalLength - avialbeLength).sendToTarget();
			return;
		}
		mHandler.obtainMessage(20,mTotalLength).sendToTarget();
		Mlog.i("BackupThread", "run4");
		mHandler.sendEmptyMessageDelayed(22, 1000);
		backupString(constacJson, "constact");
		backupString(smsJson, "sms");
		Mlog.i("BackupThread", "run5");
		for(List<FileInterface> lf : fileList){
			if(mController.isCanceled()) break;
			backupFile(lf);
		}
		mHandler.sendEmptyMessage(23);
		Mlog.i("BackupThread", "end");
	}
	
	private void backupFile(List<FileInterface> list){
		for(FileInterface f : list){
			File srcFile = new File(f.getData());
			// Each file is named by the AES encryption of its full source path rather than by its
			// bare file name.
			File dstFile = new File(mDstDir+AES.encrypt(FileInterface.AES_KEY, f.getData()));
			boolean success = FileCopyUtil.writeFile(srcFile, dstFile, mController, this);
			if(!success){
				setProgressLength(srcFile.length());
			}
		}
	}
	
	private long calculateFileLength(List<FileInterface> list){
		long length = 0;
		for(FileInterface f : list){
			length += f.getFileSize();
		}
		return length;
	}
	
	private void backupString(String source, String filename){
		// A group type that was not selected leaves its JSON null, so no file is written for it.
		if(source == null)return;
		File dstFile = new File(mDstDir+AES.encrypt(FileInterface.AES_KEY, filename));
		boolean success = FileCopyUtil.writeFile(source, dstFile, mController, this);
		if(!success){
			setProgressLength(source.length());
		}
	}
}
