/*
 * Keeps the in-progress and finished download lists in one serializable singleton stored at
 * mTaskListSavePath through ObjectIO. getInstance loads it on first use, and readFromFile passes
 * the loaded object through initCheck, which checks it against the disk. Stale download states
 * become stopped, and each task's ".temp" file decides whether the task is dropped, gets its
 * progress back or moves to the finished list. Callers change the lists directly through the
 * getters, and nothing is stored until saveToFile runs. Counts and "(n)" renaming support the
 * three-at-once limit and unique file paths.
 */
package com.sd.clip.update;

import android.os.Environment;

import com.sd.clip.base.MyApplication;
import com.sd.clip.util.HttpUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 将下载列表和已下载列表存储在文件里，是一个序列化的对象
 */
public class RecodeInfo implements Serializable
{

	private static RecodeInfo recodeInfo;

	/**
	 * Built when the class loads, so MyApplication.context must already be set before this class
	 * is first used.
	 */
	public static String mTaskListSavePath = "/data/data/"
			+ MyApplication.context.getPackageName() + "/downloadInfo";// 存储下载信息的文件路径
	public static String mDownLoadFileSavePath = HttpUtil.getExCardPath() + "/" + "xiaomi/down";// 文件下载路径

	// 正在下载的列表
	private List<DownLoadInfo> mList;
	// 下载完成的列表
	private List<DownLoadInfo> mFinishList;

	// 初始化数据
	private RecodeInfo()
	{
		mList = new ArrayList<DownLoadInfo>();
		mFinishList = new ArrayList<DownLoadInfo>();
	}

	public List<DownLoadInfo> getmFinishList() {
		return mFinishList;
	}

	public int getDealingCount() {
		return mList.size();
	}

	public int getFinishCount() {
		return mFinishList.size();

	}

	
	/**
	 * Takes over the other object's list references as they are.
	 */
	private RecodeInfo(RecodeInfo ri)
	{
		mList = ri.mList;
		mFinishList = ri.mFinishList;
	}

	public List<DownLoadInfo> getmList()
	{
		return mList;
	}

	// 统计正在下载(状态 2)的任务数
	public int getDownloadingCount()
	{
		int size = 0;
		for (DownLoadInfo mDownloadInfo : mList)
		{
			if (mDownloadInfo.isState(DownLoadInfo.DOWNLOADING))
				size++;
		}
		return size;
	}

	// 下载数不足 3 个时返回一个排队中(状态 4)的任务
	public DownLoadInfo resumeOneWatingFileSeed()
	{
		// Returns the first waiting task in list order without changing its state, and only while
		// fewer than three are downloading.
		if (getDownloadingCount() < 3)
		{
			for (DownLoadInfo mDownloadInfo : mList)
			{
				if (mDownloadInfo.isState(DownLoadInfo.DOWNLOAD_WAITING))
				{
					return mDownloadInfo;
				}
			}
		}
		return null;

	}

	public String isExistedByPath(String localPath) {
		int dotIndex = localPath.lastIndexOf(".");
		int len = localPath.length();
		// A file name without an extension takes its number at the end.
		if (dotIndex <= localPath.lastIndexOf("/")) {
			dotIndex = len;
		}
		String pathWithoutExtension = localPath.subSequence(0, dotIndex).toString();
		String extension = localPath.subSequence(dotIndex, len).toString();
		boolean falg = true;
		int x = 1;
		// Every pass checks both lists again, because a renamed path can clash with an entry that
		// was already passed; x keeps rising, so "a.apk" can go to "a(1).apk" and then to
		// "a(2).apk".
		while (falg) {
			falg = false;
			for (DownLoadInfo mDownloadInfo : mList) {
				if (mDownloadInfo.getLocalpath().equalsIgnoreCase(localPath)) {
					localPath = pathWithoutExtension + "(" + x + ")" + extension;
					x++;
					falg = true;
				}
			}
			for (DownLoadInfo mDownloadInfo : mFinishList) {
				if (mDownloadInfo.getLocalpath().equalsIgnoreCase(localPath)) {
					localPath = pathWithoutExtension + "(" + x + ")" + extension;
					x++;
					falg = true;
				}
			}
		}
		return localPath;
	}

	/**
	 * 返回不重复的文件名
	 * 
	 * @param name
	 * @param localName
	 * @return
	 */
	public static String isExistedByName(String name, String[] localName) {
		// Each number is added to the whole original name, so "a.txt" becomes "a.txt(1)", not
		// "a(1).txt".
		String originalName = name;
		boolean falg = true;
		int x = 1;

		while (falg) {
			falg = false;
			for (int i = 0; i < localName.length; i++) {
				if (name.equalsIgnoreCase(localName[i])) {
					name = originalName + "(" + x + ")";
					x++;
					falg = true;
				}
			}
		}
		return name;
	}

	// 下载完成
	public void removeToFinished(DownLoadInfo fileSeed) {
		// Removing from both lists first keeps the task from showing twice in the finished list.
		remove(fileSeed);
		mFinishList.add(fileSeed);
	}

	// 删除下载任务
	public void remove(DownLoadInfo fileSeed)
	{
		if (mList.contains(fileSeed))
			mList.remove(fileSeed);
		if (mFinishList.contains(fileSeed))
			mFinishList.remove(fileSeed);
	}

	public void removemList(DownLoadInfo fileSeed) {
		if (mList.contains(fileSeed))
			mList.remove(fileSeed);
	}

	public void removeFinishedList(DownLoadInfo fileSeed) {
		if (mFinishList.contains(fileSeed))
			mFinishList.remove(fileSeed);
	}

	// 将RecodeInfo保存到文件
	public synchronized void saveToFile() {

		ObjectIO.saveObject(this, mTaskListSavePath);
	}

	

	/**
	 * A null from the reader passes through unchanged, and getInstance then starts with empty
	 * lists.
	 */
	public static RecodeInfo readFromFile() {
		RecodeInfo ri = (RecodeInfo) ObjectIO.readObject(mTaskListSavePath);
		initCheck(ri);
		return ri;
	}

	/**
	 * 获取单例，首次使用时从文件读取
	 */
	public static RecodeInfo getInstance(){
		if(recodeInfo != null) return recodeInfo;
		recodeInfo = readFromFile();
		
		if (recodeInfo == null)
			recodeInfo = new RecodeInfo();
		return recodeInfo;
		
	}

	
	
	
	@SuppressWarnings("deprecation")
	private static void initCheck(RecodeInfo ri)
	{
		if (ri == null)
			return;
		String state = Environment.getExternalStorageState();

		boolean mCanWrite = Environment.MEDIA_MOUNTED.equals(state);

		// A loaded object may lack either list, so an empty one is put in its place before it is
		// walked.
		if (ri.mList == null)
			ri.mList = new LinkedList<DownLoadInfo>();
		if (ri.mFinishList == null)
			ri.mFinishList = new LinkedList<DownLoadInfo>();

		// 检查mlist,将前息定为停止状态
		Iterator<DownLoadInfo> iter = ri.mList.iterator();
		while (iter.hasNext())
		{
			DownLoadInfo fs = iter.next();
			// 状态等于完成(8)，不应该在list里
			if (fs.isState(DownLoadInfo.DOWNLOAD_FINISH))
			{
				iter.remove();
				ri.mFinishList.add(fs);
				continue;
			}
			// 前息的正在下载(2)或排队(4)等状态修改为停止(16)
			if (fs.isState(DownLoadInfo.DOWNLOAD_WAITING)
					|| fs.isState(DownLoadInfo.DOWNLOADING))
			{
				fs.setStateTo(DownLoadInfo.DOWNLOAD_STOP);

			}
			// 如果有sd卡来判断文件
			if (mCanWrite)
			{
				// 检索临时文件,找不到的话就不存在了，删除
				File sFile = new File(fs.getLocalpath()
						+ ".temp");
				// With storage mounted, a task that has no temp file is dropped from the list.
				if (!sFile.exists()) {
					iter.remove();
					continue;
				}
				fs.setHasDownsize(sFile.length());
				// An unknown total size (below 1) gives 0 percent; a temp file larger than the
				// total is deleted along with its task.
				if (fs.getSize() < 1) {
					fs.setPercent(0);
				} else if (fs.getSize() < sFile.length()) {
					sFile.delete();
					iter.remove();

				} else if (fs.getSize() == sFile.length()) {
					// The temp file is complete: it becomes the downloaded file.
					sFile.renameTo(new File(fs.getLocalpath()));
					ri.mFinishList.add(fs);
					iter.remove();
				} else {
					
					// For example, a total of 2000 with 500 bytes on disk gives 100*500/2000 = 25
					// percent.
					fs.setPercent((int) (100 * sFile.length() / fs.getSize()));
				}
				fs.setSpeed(0);
			}
		}

		// 检查已经完成的文件是否存在
		Iterator<DownLoadInfo> iter2 = ri.mFinishList.iterator();
		// Finished entries whose file is gone are dropped, whether or not storage is mounted.
		while (iter2.hasNext()) {
			DownLoadInfo fs = iter2.next();
			File sFile = new File(fs.getLocalpath());
			if (!sFile.exists()) {
				iter2.remove();

			}
		}

	}
}
