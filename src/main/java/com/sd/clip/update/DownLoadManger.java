/*
 * Manages file downloads as entries in the shared RecodeInfo lists. downloadFile turns a link and
 * an optional name into a DownLoadInfo whose local path no listed task already uses.
 * creatDownLoadTask adds it to the in-progress list, saves the lists and hands it to a
 * DownLoadAsyncTask, marked downloading or waiting against a limit of three. Static helpers work
 * on the same singleton lists: they tick or untick finished items, remove tasks with their files,
 * open a finished file by its suffix and report on external storage.
 */
package com.sd.clip.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.sd.clip.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadManger {
	/**
	 * Holds the RecodeInfo singleton, which is loaded from its save file the first time any caller
	 * asks for it.
	 */
	private RecodeInfo mRecodeInfo = RecodeInfo.getInstance();
	private static DownLoadManger mDownloadManager;
	private List<DownLoadInfo> cacheDownloadInfos = new ArrayList<DownLoadInfo>();
	
	/**
	 * Asks RecodeInfo again, which returns the same object once it has been loaded.
	 */
	public RecodeInfo getmRecodeInfo() {	
		mRecodeInfo = RecodeInfo.getInstance();
		return mRecodeInfo;
	}
	
	public void removeDownloadInfo(DownLoadInfo mDownloadinfo){
		if(mDownloadinfo != null && cacheDownloadInfos.contains(mDownloadinfo)){
			cacheDownloadInfos.remove(mDownloadinfo);
		}
	}
	
	public static DownLoadManger getInstance()
	{
		if (mDownloadManager == null)
		{
			mDownloadManager = new DownLoadManger();
		}
		return mDownloadManager;
	}
	
	/**
	 * Starts at most one waiting task; resumeOneWatingFileSeed returns null when three are already
	 * downloading or none is waiting.
	 */
	public void ResumeWattingTask() {
		DownLoadInfo mDownloadInfo = mRecodeInfo.resumeOneWatingFileSeed();
		if (mDownloadInfo != null)
			creatDownLoadTask(mDownloadInfo);
	}

	public boolean ResumeDownLoadTask(DownLoadInfo mDownloadInfo) {
		return creatDownLoadTask(mDownloadInfo);
	}

	// 根据保存路径查找是否已经存在,
	public boolean checkCacheByName(String name) {
		boolean flag = false;

		// A null or blank name gives false without touching the disk; any other name is looked up
		// under the download folder.
		if (name != null && name.trim().length() != 0) {
			File file = new File(getLoaclName(name));
			flag = file.exists();

		}
		return flag;
	}

	public String getLoaclName(String name) {
		return RecodeInfo.mDownLoadFileSavePath + "/" + name;

	}

	/**
	 * The folder is created before the link is checked, so even an empty link leaves the folder in
	 * place.
	 */
	public void downloadFile(final String url, final String fileName) {
		HttpUtil.openOrCreatDir(RecodeInfo.mDownLoadFileSavePath);
		if (url == null || url.equals(""))
			return;
		String name = fileName;
		if (name == null || name.equals("")) {
			int queryStart = url.lastIndexOf("?");
			if (queryStart == -1)
				queryStart = url.length();

			name = url.subSequence(0, queryStart).toString();
			name = name.subSequence(name.lastIndexOf("/") + 1, name.length())
					.toString();
			// A last segment without an extension gives way to the whole link, its slashes and
			// other signs made into '_' so that it stays one file name in the download folder.
			if (name.indexOf(".") == -1) {
				name = url.replaceAll("[^\\w.-]", "_");
			}
		}
		String localPath = RecodeInfo.mDownLoadFileSavePath + "/" + name;
		// The path is checked only against the two task lists, not the disk; a clash such as
		// "/down/b.apk" becomes "/down/b(1).apk".
		localPath = mRecodeInfo.isExistedByPath(localPath);
		// The name is taken again from the adjusted path so that it keeps any "(n)" that was
		// added.
		name = localPath.subSequence(localPath.lastIndexOf("/") + 1,
				localPath.length()).toString();

		DownLoadInfo mDownloadInfo = new DownLoadInfo();

		mDownloadInfo.setName(name);
		mDownloadInfo.setLocalpath(localPath);
		mDownloadInfo.setDownloadurl(url);

		creatDownLoadTask(mDownloadInfo);

	}

	/**
	 * 将已完成列表全部设为选中
	 */
	public static void ReSetALL() {
		for(int i=0;i<getInstance().mRecodeInfo.getmFinishList().size();i++)
		{
			getInstance().mRecodeInfo.getmFinishList().get(i).setInEditModeIsChecked(true);
		}	
	}

	/**
	 * Clears the mark on every finished task, the reverse of ReSetALL.
	 */
	public static void ReSetCancel() {
		for(int i=0;i<getInstance().mRecodeInfo.getmFinishList().size();i++)
		{
			getInstance().mRecodeInfo.getmFinishList().get(i).setInEditModeIsChecked(false);
		}
	}

	/**
	 * 获取已经选中的 下载完成的
	 */
	public static int getSelectedSize() {
		int number = 0;
		for(int i=0;i<getInstance().mRecodeInfo.getmFinishList().size();i++)
		{
			if(getInstance().mRecodeInfo.getmFinishList().get(i).isInEditModeIsChecked()){
				number++;
			}
		}		
		return number;
	}

	/**
	 * 获取下载中选中元素的个数
	 */
	public static int getcheckedSize() {
		int number = 0;
		for(int i=0;i<getInstance().mRecodeInfo.getmList().size();i++)
		{
			if(getInstance().mRecodeInfo.getmList().get(i).isInEditModeIsChecked()){
				number++;
			}
		}	
		
		return number;
	}
	
	/**
	 * A position past the end is ignored; the task is set to stopped before it leaves the list,
	 * and its partial data is removed.
	 */
	public static void removeDowningTask(int position) {
		if(getInstance().mRecodeInfo.getmList().size()>position){
			DownLoadInfo mDownLoadInfo = getInstance().mRecodeInfo.getmList().get(position);
			mDownLoadInfo.setStateTo(DownLoadInfo.DOWNLOAD_STOP);
			getInstance().mRecodeInfo.removemList(mDownLoadInfo);
			
			// Partial data lives at the local path plus ".temp", the same file initCheck looks for
			// when the lists are loaded.
			File file = new File(mDownLoadInfo.getLocalpath()+".temp");
			if (file != null && file.isFile()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Does the same as the positional form, but only for a task that is still in the in-progress
	 * list.
	 */
	public static void removeDowningTask(DownLoadInfo mDownLoadInfo){
		if(getInstance().mRecodeInfo.getmList().contains(mDownLoadInfo)){
			mDownLoadInfo.setStateTo(DownLoadInfo.DOWNLOAD_STOP);
			getInstance().mRecodeInfo.removemList(mDownLoadInfo);
			
			File file = new File(mDownLoadInfo.getLocalpath()+".temp");
			if (file != null && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 删除已经完成的任务，isDelete 为 true 时同时删除文件
	 * @param mDownLoadInfo
	 * @param isDelete
	 */
	public static void removeFinishedTask(DownLoadInfo mDownLoadInfo, boolean isDelete) {
		// The entry leaves the finished list even when the file is kept; this change is not saved
		// to the file here.
		getInstance().mRecodeInfo.removeFinishedList(mDownLoadInfo);
		
			if (isDelete) {
				File file = new File(mDownLoadInfo.getLocalpath());
				if (file != null && file.isFile())
					file.delete();
			}

	}

	/**
	 * 开始任务
	 * 
	 * @param mDownloadInfo
	 * @return
	 */
	private synchronized boolean creatDownLoadTask(DownLoadInfo mDownloadInfo) {

		if (mDownloadInfo == null)
			return false;

		// 添加到列表，并保存
		
		if (!mRecodeInfo.getmList().contains(mDownloadInfo)) {
			mRecodeInfo.getmList().add(mDownloadInfo);
			mRecodeInfo.saveToFile();
		}
		
		// 同时下载的任务达到 3 个时排队，否则下载
		if (mRecodeInfo.getDownloadingCount() >= 3) {
			// With three tasks already downloading, a fourth is created as waiting; it is still
			// handed to a DownLoadAsyncTask below.
			mDownloadInfo.setStateTo(DownLoadInfo.DOWNLOAD_WAITING);
		} else {
			mDownloadInfo.setStateTo(DownLoadInfo.DOWNLOADING);
		}
		
		new DownLoadAsyncTask(mDownloadInfo);

		return true;
	}
	
	
	/* 根据后缀获取打开文件的 MIME 类型 */
	private static String getType(String suffix) {
		if (suffix == null)
			return null;
		String type = null;
		suffix = suffix.toLowerCase();
		if (suffix.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		} else if (suffix.endsWith("jpg") || suffix.endsWith("gif")
				|| suffix.endsWith("png") || suffix.endsWith("jpeg")
				|| suffix.endsWith("bmp")) {
			type = "image/*";
		} else if (suffix.endsWith("txt") || suffix.endsWith("lrc")) {
			type = "text/plain";
		} else if (suffix.endsWith("epub")) {
			type = "application/epub+zip";
		}
		else if (suffix.endsWith("m4a") || suffix.endsWith("mp3")
				|| suffix.endsWith("mid") || suffix.endsWith("xmf")
				|| suffix.endsWith("ogg") || suffix.endsWith("wav")||suffix.endsWith("amr") || suffix.endsWith(".wma")) {
			type = "audio/*";
		} else if (suffix.endsWith(".mp4") || suffix.endsWith(".3gp"))
		{
			type = "video/*";
		}
		return type;
	}
	
	public static void openFile(Context mAct, DownLoadInfo mDownLoadInfo) {
		File file = new File(mDownLoadInfo.getLocalpath());
		
		if (file != null && file.isFile()) {

			Intent intent = new Intent();

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String suffix = getSuffix(mDownLoadInfo.getName());

			String type = getType(suffix);
			// Without a known type, the intent carries only the view action and no data.
			if (suffix != null && type != null)
				intent.setDataAndType(
						Uri.parse("file://" + mDownLoadInfo.getLocalpath()),
						type);
			try {
				mAct.startActivity(intent);
			} catch (Exception e) {
				// 找不到对应的程序时不处理
			}
			
		}
	}

	/**
	 * Returns the part from the last dot onward, including the dot, e.g. "a.tar.gz" gives ".gz"; a
	 * name without a dot gives null.
	 */
	private static String getSuffix(String name) {
		if (name == null)
			return null;
		int dotIndex = name.lastIndexOf(".");
		if (dotIndex != -1) {
			return name.substring(dotIndex);
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;

	}

	/**
	 * True only for the MEDIA_MOUNTED state, so a read-only mount counts as absent.
	 */
	public static boolean ExistSDCard() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	
}
