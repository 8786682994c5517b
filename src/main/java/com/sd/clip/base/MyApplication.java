/*
 * Sets up the process when it starts: preferences, the storage-path model, the image loader, an
 * optional crash handler and a base directory on each storage path. It then fills the shared
 * static PhoneData on a worker thread. loadPhoneData builds document, archive, recording and apk
 * lists from the file JSON, and a video list with thumbnails from the video JSON, marking each
 * category as loaded. The static context and mApplication fields hold this instance once onCreate
 * has run. The class also offers storage-size helpers and a listing of a download folder.
 */
package com.sd.clip.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.err.CrashHandler;
import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.model.home.SdSpeedModle;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.util.ShareFileUtil;
import com.sd.clip.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

	public static Context context;

	public static MyApplication mApplication;
	public static String channelId = "1007";
	public static ArrayList<Activity> activitys = new ArrayList<Activity>();
	public static PhoneData phoneData = new PhoneData();
	public static SparseArray<Integer> mData = new SparseArray<Integer>();

	public static ArrayList<FileInfoNew> mLyList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> mVideoList = new ArrayList<FileInfoNew>();

	public static int videoCount;

	public static boolean isShouldShowUpdateDialog = true;

	public static boolean isShowlog = false;
	public static boolean isDebug = true;
	/**
	 * Set false while the video list is being built and true once it is done.
	 */
	public static boolean loading = false;
	public static boolean mAlreadyCleared = false;

	private CrashHandler cHandler;
	/**
	 * These lists are reused across reloads; each load clears and refills the same instances
	 * before passing them to phoneData.
	 */
	private ArrayList<FileInfoNew> fileList = new ArrayList<FileInfoNew>(); // 文档
	private ArrayList<FileInfoNew> largerList = new ArrayList<FileInfoNew>();// 压缩包
	private ArrayList<FileInfoNew> lyList = new ArrayList<FileInfoNew>();// 录音
	private ArrayList<FileInfoNew> apkList = new ArrayList<FileInfoNew>();// 应用
	private ArrayList<FileInfoNew> allInfo = new ArrayList<FileInfoNew>();// 电子书
	private ArrayList<FileInfoNew> videoInfo = new ArrayList<FileInfoNew>();// 视频
	private ArrayList<FileInfoNew> downInfo = new ArrayList<FileInfoNew>();// 下载
	public void onCreate() {
		super.onCreate();
		PreferenceUtil.getInstance().init(getApplicationContext());
		// The storage paths returned here are the ones checkDirs later ensures have the base
		// directory.
		List<String> paths = SdSpeedModle.getInstance(getApplicationContext()).init();
		// The static context must be set before initImageLoader, whose builder reads it, and
		// before the background load that passes it to the JSON readers.
		context = this;
		mApplication = this;
		initImageLoader();
		// The crash handler is installed only when isDebug is false, so with its initial value of
		// true this step is skipped.
		if (!isDebug) {
			cHandler = CrashHandler.getInstance();
			cHandler.init(getApplicationContext());
		}
		checkDirs(paths);
		startLoadPhoneData();
	}

	/**
	 * 在后台线程读取扫描数据（FileManagerActivity 关闭时清空数据后也从这里重新读取）
	 */
	public void startLoadPhoneData() {
		// Each call starts a new thread; because loadPhoneData is synchronized, overlapping
		// reloads run one after another rather than interleaving.
		new Thread() {
			@Override
			public void run() {
				loadPhoneData();
			}
		}.start();
	}

	private void checkDirs(List<String> paths) {
		for(String path : paths){
			File f = new File(path + Utils.baseDir);
			// Creates the folder when it is missing; if mkdirs fails, it falls back to the helper
			// that works through the app's external files directories.
			if (!f.exists() && !f.isDirectory()) {
				boolean mkdirs = f.mkdirs();
				if(!mkdirs){
					FileUtil.createFileByGetExternalFilesDirs(this);
				}
			}
		}
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return mApplication;
	}

	private void initImageLoader() {
		// Image loading uses 3 threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), FIFO order, a 2
		// MiB (2,097,152-byte) memory LRU cache, and at most 50 MiB and 100 files on disk.
		ImageLoaderConfiguration imgloader = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null)
		.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
		.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
		.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.writeDebugLogs().build();
		// Initialize ImageLoader with configuration
		ImageLoader.getInstance().init(imgloader);
	}

	/**
	 * 读取扫描数据源数据
	 */
	public synchronized void loadPhoneData() {
		// 扫描数据
		ShareFileUtil.loadPhoneData(phoneData, context);
		// 其他
		initDate();
        initDataVideo();
	}

	// 电子书
	public void initDate() {
		getAlldata();
	}
	
	// 视频
	private void initDataVideo() {
		getAllVideoData();
	}


	/**
	 * Each JSON entry's ModifyTime is in seconds and is scaled by 1000 to milliseconds. Its name
	 * is ShowName plus "." plus Type; for example "report" and "pdf" become "report.pdf". A
	 * JSONException stops parsing at that entry, but the entries already added are still sorted
	 * and published.
	 */
	private void getAlldata() {
		allInfo.clear();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
			JSONArray jsonarray = Utils.getFileJson(context);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = jsonarray.getJSONObject(i);
					FileInfoNew mFileInfo = new FileInfoNew();
					mFileInfo.ID=jsonObject.getString("ID");
					mFileInfo.fileType=2;
					mFileInfo.fullName=jsonObject.getString("ShowName");
					mFileInfo.lastTime = jsonObject.getLong("ModifyTime")*1000;
					mFileInfo.path=jsonObject.getString("Path");
					mFileInfo.fullName=mFileInfo.fullName+"."+jsonObject.getString("Type");
					mFileInfo.size=jsonObject.getLong("Size");
					mFileInfo.time = dateformat.format(new java.util.Date(mFileInfo.lastTime));
					allInfo.add(mFileInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			// Suffix matching is case-sensitive, except for archives, whose suffixes match in any
			// case, like the media query's; ".PDF" lands in no list. Names matching no suffix stay
			// only in allInfo.
			fileList.clear();
			largerList.clear();
			lyList.clear();
			apkList.clear();
			for (FileInfoNew info : allInfo) {
				String name = info.getFullName();
				if (null == name) {
					continue;
				}
				if (name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".xls")
						|| name.endsWith(".ppt") || name.endsWith(".pdf") || name.endsWith(".docx")||name.endsWith(".chm")||name.endsWith(".epub")) {
					fileList.add(info);
				}
				String lowerName = name.toLowerCase(Locale.US);
				if (lowerName.endsWith(".zip") || lowerName.endsWith(".rar") || lowerName.endsWith(".7z")
						|| lowerName.endsWith(".cab") || lowerName.endsWith(".iso")) {
					largerList.add(info);
				}
				if (name.endsWith(".wav") || name.endsWith(".amr") || name.endsWith(".aac")
						|| name.endsWith(".m4a")||name.endsWith(".ogg")) {
					lyList.add(info);
				}
				if (name.endsWith(".apk")) {
					apkList.add(info);
				}
			}
		// All four load flags are set true even when parsing stopped early, so readers may see a
		// partial list marked as loaded.
		phoneData.setFileList(fileList);
		phoneData.setLargerList(largerList);
		phoneData.setLyList(lyList);
		phoneData.setApkList(apkList);
		phoneData.setFileLoad(true);
		phoneData.setZipLoad(true);
		phoneData.setLyLoad(true);
		phoneData.setApkLoad(true);
	}

	/**
	 * Parsing matches getAlldata, but also decodes a MINI_KIND thumbnail for every video on this
	 * thread. That is slow per entry, which is why it runs in the background, and the thumbnail
	 * can be null when the frame cannot be extracted.
	 */
	private void getAllVideoData() {
		MyApplication.loading = false;
		videoInfo.clear();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
				JSONArray jsonarray = Utils.getVideoJson(context);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = jsonarray.getJSONObject(i);
				FileInfoNew mFileInfo = new FileInfoNew();
				mFileInfo.ID = jsonObject.getString("ID");
				mFileInfo.fileType = 2;
				mFileInfo.fullName = jsonObject.getString("ShowName");
				mFileInfo.lastTime = jsonObject.getLong("ModifyTime") * 1000;
				mFileInfo.path = jsonObject.getString("Path");
				mFileInfo.fullName = mFileInfo.fullName + "." + jsonObject.getString("Type");
				mFileInfo.size = jsonObject.getLong("Size");
				mFileInfo.time = dateformat.format(new java.util.Date(mFileInfo.lastTime));
				mFileInfo.thumbnailvideo = ThumbnailUtils.createVideoThumbnail(
						mFileInfo.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
				videoInfo.add(mFileInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Mlog.e("MyApplication", "视频加载成功");
		MyApplication.loading = true;
		// Empties the list phoneData held before handing it the newly built one.
		phoneData.getVideoInfo().clear();
		phoneData.setVideoInfo(videoInfo);
		phoneData.setVideoLoad(true);
	}

	public PhoneData getPhoneData() {
		return phoneData;
	}

	@SuppressWarnings("deprecation")
	public static long getSDTotalSize() {
		long SDTotalSize = 0;
		File path = Environment.getExternalStorageDirectory();
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			if (stat != null) {
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				SDTotalSize = blockSize * totalBlocks;
			}
		}
		return SDTotalSize;
	}

	@SuppressWarnings("deprecation")
	public static long getSDAvailableSize() {
		long SDAvailableSize = 0;
		File path = Environment.getExternalStorageDirectory();
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			if (stat != null) {
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				SDAvailableSize = blockSize * availableBlocks;
			}
		}
		return SDAvailableSize;
	}

	// 获取手机内部空间大小
	@SuppressWarnings("deprecation")
	public static long getRomTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}

	// 获取手机内部可用空间大小
	@SuppressWarnings("deprecation")
	public static long getRomAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return blockSize * availableBlocks;
	}
	/**
	 * 显示下载文件列表
	 * 
	 * @param dowunloadPath
	 * @return
	 */
	public ArrayList<FileInfoNew> showDownView(String dowunloadPath) {
		downInfo.clear();
		File f = new File(dowunloadPath);
		if (f.canRead()) {
			File[] files = f.listFiles(ShareFileUtil.getShareFileUtil().filter);
			for (int i = 0; i < files.length; i++) {
				if (files[i].canRead()) {
					FileInfoNew fileinfo = new FileInfoNew(); // 建立文件信息对象
					fileinfo.fileImage = ShareFileUtil.getShareFileUtil().getFileImage(files[i]);
					fileinfo.fileType = ShareFileUtil.getShareFileUtil().getFileType(files[i]);
					fileinfo.fullName = files[i].getName();
					
					fileinfo.path = files[i].getPath();
					fileinfo.isDirectory = files[i].isDirectory();
					fileinfo.size = files[i].length();
					if (fileinfo.isDirectory) {
						String[] fileList = files[i].list();
						int fileCount = 0;
						try {
							// list() returns null for a directory that cannot be listed; the
							// resulting exception is caught and the count stays 0.
							fileCount = fileList.length;
						} catch (Exception e) {
							e.printStackTrace();
						}
						fileinfo.fileCount = fileCount;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
					fileinfo.time = sdf.format(new java.util.Date(files[i].lastModified()));
					// Raw milliseconds kept alongside the formatted text, for sorting or
					// comparing.
					fileinfo.lastTime = files[i].lastModified();
					downInfo.add(fileinfo);
				}
			}
			ShareFileUtil.sendBroadcast(context, 10);
		} else {
			Utils.showLongToast(this, "读取该文件的权限不足");
		}
		return downInfo;
	}
	public static Context getContext() {
		return context;
	}
}
