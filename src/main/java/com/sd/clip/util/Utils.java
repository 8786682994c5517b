/*
 * Collects static helpers for a file manager on Android storage. Category queries share one path:
 * an int code or FileCategory picks a WHERE fragment, either from the `type` array or from a
 * build*Selection method. That fragment goes to ContentResolver.query on the MediaStore files
 * table, and each row becomes a JSON object or a FileInfoNew, MusicInfo or PhotoInfo bean. Other
 * helpers resolve storage roots from SdSpeedModle, environment variables or the `mount` output,
 * and build the app's SDclip folders under them. The rest copy, move and delete files (reporting
 * through a caller's Handler), open or share files through intents, and restore SMS backed up as
 * XML into the system SMS provider. exitTime holds shared state between calls to exitBy2Click.
 */
package com.sd.clip.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.Toast;

import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.GeneralFileInfo;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.sd.clip.bean.SmsInfo;
import com.sd.clip.db.FileInfoDao;
import com.sd.clip.model.backup.FileCopyUtil;
import com.sd.clip.model.home.SdSpeedModle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class Utils {

	private static final String LOG_TAG = "Utils";

	public static final int TYPE_ALL = 0;
	public static final int TYPE_SIZE = 1;
	public static final int TYPE_DATA = 2;
	public static final int TYPE_TYPE = 3;
	public static final int TYPE_NAME = 4;

	/**
	 * Minimum size in bytes for the FileCategory queries: they add "_size > 1024", so a file of
	 * exactly 1024 bytes or less is never listed or counted by them.
	 */
	public static final int DEFUALT_MINE_SIZE = 1024;

	/**
	 * Values for Message.what that copyFile and copyFolder send to the caller's Handler; on
	 * COPYFAILED the obj field carries the name or path that was being copied.
	 */
	public static final int COPYFAILED = 1002;
	public static final int COPYLOADING = 1003;
	public static final int SUCESSCUT = 1004;
	public static final int SUCESSPOST = 1005;
	public static final int UPDATE_OK = 1006;

	public static final String BACKUP_DIR = "backup";

	/**
	 * Category codes accepted by getFileInfo and getFileCount(Context, int); in order they select
	 * indexes 0 to 4 of `type`.
	 */
	public static final int DOCUMENT = 101;
	public static final int LARGE = 102;
	public static final int RECODING = 103;
	public static final int APK = 104;
	public static final int VIDEO = 105;

	public static final String COPY_PICTURE = "BK_PICTURE";
	public static final String COPY_MUSIC = "BK_MUSIC";
	public static final String COPY_VIDEO = "BK_VIDEO";
	public static final String COPY_APK = "BK_APK";
	public static final String COPY_SMS = "sms.xml";
	public static final String COPY_CONTACT = "contact.xml";

	public static final int MENU_REFESH = 1001;

	public static final String BASEFILENAME = "SDclip";

	public static final String SMS = "SMS";
	public static final String CONTACT = "CONTACT";

	/**
	 * Time in milliseconds of the last first press seen by exitBy2Click; it starts at zero, so the
	 * first press after launch can only show the toast.
	 */
	private static long exitTime = 0;

	public static final String ENCRYPT_YY = "encrypt_yy";
	public static final String ENCRYPT_PHOTO = "photo";
	public static final String ENCRYPT_DOCUMENT = "document";
	public static final String ENCRYPT_VIDEO = "video";
	public static final String ENCRYPT_COLLECT = "collect";

	public static final String ENCRY_TYPE = "type";

	public static String baseDir = "/Android/data/com.velneria.sdclip/files/";

	public static StringBuffer sb = new StringBuffer();

	public static String sZipFileMimeType = "application/zip";

	/**
	 * MIME types that buildDocSelection turns into mime_type equality tests; repeated add calls
	 * are ignored by the set, so four distinct types reach the query.
	 */
	public static HashSet<String> sDocMimeTypesSet = new HashSet<String>() {
		{
			add("text/plain");
			add("text/plain");
			add("application/pdf");
			add("application/msword");
			add("application/vnd.ms-excel");
			add("application/vnd.ms-excel");
		}
	};
	/**
	 * Holds SQL LIKE patterns with a leading %, not MIME types; buildVideoSelection puts each one
	 * straight into a "_data like" test, so "%.mp4" matches any path ending in .mp4.
	 */
	public static HashSet<String> sVideoMimeTypesSet = new HashSet<String>() {
		{
			add("%.mp4");
			add("%.3gp");
			add("%.avi");
			add("%.flv");
			add("%.rmvb");
		}
	};
	/**
	 * LIKE patterns for music paths, used unchanged by buildMusicSelection in the same way as the
	 * video set.
	 */
	public static HashSet<String> sMusicMimeTypesSet = new HashSet<String>() {
		{
			add("%.flac");
			add("%.ape");
			add("%.mp3");
			add("%.aac");
			add("%.ogg");
			add("%.wma");
			add("%.m4a");
		}
	};

	/**
	 * Bare extensions with no %; buildRecordSelection adds the leading % itself, so ".amr" becomes
	 * the pattern '%.amr'.
	 */
	public static HashSet<String> sRecordTypesSet = new HashSet<String>() {
		{
			add(".wav");
			add(".m4a");
			add(".ogg");
			add(".amr");
			add(".aac");
			add(".divx");
		}
	};

	public static String mVideoSql = "_data like '%.mp4' or _data like '%.3gp' or _data like '%.rmvb' or _data like '%.avi' or _data like '%.flv' ";

	/**
	 * WHERE fragments over the _data path, indexed by category code order: 0 documents, 1
	 * archives, 2 recordings, 3 APKs, 4 videos; getFileInfo and getFileCount(Context, int) pick
	 * one by index.
	 */
	public static final String[] type = {
			"_data like '%.epub' or _data like '%.txt' or _data like '%.doc' or _data like '%.docx' or _data like '%.chm' or _data like '%.xls' or _data like '%.ppt' or _data like '%.pdf' ",
			"_data like '%.zip' or _data like '%.rar' or _data like '%.7Z' or _data like '%.CAB' or _data like '%.ISO' ",
			"_data like '%.wav' or _data like '%.m4a' or _data like '%.ogg' or _data like '%.amr' or _data like '%.aac' or _data like '%.divx' ",
			"_data like '%.apk' ",
			"_data like '%.mp4' or _data like '%.3gp' or _data like '%.rmvb' or _data like '%.avi' or _data like '%.flv' " };

	/**
	 * The first call stores the current time and shows a short toast; a second call within 2000 ms
	 * finishes every non-null activity in MyApplication.activitys and then ends the process.
	 * Example: a press at t=10000 then at 11500 gives 1500 ≤ 2000, so the app exits; a second
	 * press at 12500 gives 2500, so the toast shows again and the timer restarts from 12500.
	 */
	public static void exitBy2Click(Context context) {
		if ((System.currentTimeMillis() - exitTime) <= 2000) {

			for (int i = 0; i < MyApplication.activitys.size(); i++) {
				Activity activity = MyApplication.activitys.get(i);
				if (activity != null) {
					activity.finish();
				}
			}
			System.exit(0);

		} else {
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}
	}

	/**
	 * Reads versionName for this app's own package from PackageManager; any exception keeps the
	 * "1.0" default.
	 */
	public static String getVersion(Context context) {
		String versionName = "1.0";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {

		}
		return versionName;
	}

	/**
	 * Queries the external files table for document, archive, audio and APK extensions, newest
	 * modification first, and maps each row to a JSONObject with keys ShowName, Path, ID, Size,
	 * ModifyTime, Type and CreateTime. The times are copied from date_modified and date_added
	 * without scaling, unlike getFileInfo, which multiplies them by 1000.
	 */
	@SuppressLint("NewApi")
	public static JSONArray getFileJson(Context context) throws JSONException {
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Files.getContentUri("external"),
						null,
						"_data like '%.epub' or _data like '%.txt' or _data like '%.doc' or _data like '%.docx' or _data like '%.chm' or _data like '%.zip' or _data like '%.rar' or _data like '%.7Z' or _data like '%.CAB' or _data like '%.ISO' or _data like '%.wav' or _data like '%.m4a' or _data like '%.ogg' or _data like '%.amr' or _data like '%.aac' or _data like '%.apk' or _data like '%.divx' or _data like '%.pdf' ",
						null, "date_modified desc ");
		JSONArray array = new JSONArray();
		// A null cursor or an empty result skips the loop, so the caller gets an empty array,
		// never null.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject json = new JSONObject();
				long size = cursor.getLong(cursor.getColumnIndex("_size"));
				String ShowName = cursor.getString(cursor
						.getColumnIndex("title"));

				String path = cursor.getString(cursor.getColumnIndex("_data"));
				path.toLowerCase();
				// Type is the text after the last dot of the whole path, so
				// "/sdcard/a.b/report.PDF" gives "PDF". A path with no dot makes lastIndexOf
				// return -1, and substring(0) then yields the full path.
				String Type = path.substring(path.lastIndexOf(".") + 1,
						path.length());
				String ID = cursor.getString(cursor.getColumnIndex("_id"));
				long ModifyTime = cursor.getLong(cursor
						.getColumnIndex("date_modified"));
				long CreateTime = cursor.getLong(cursor
						.getColumnIndex("date_added"));

				json.put("ShowName", ShowName);
				json.put("Path", path);
				json.put("ID", ID);
				json.put("Size", size);
				json.put("ModifyTime", ModifyTime);
				json.put("Type", Type);
				json.put("CreateTime", CreateTime);
				array.put(json);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return array;
	}

	@SuppressLint("NewApi")
	public static ArrayList<FileInfoNew> getFileInfo(Context context, int category) throws JSONException {
		Cursor cursor = null;
		String selectionsql = null;
		switch (category) {
		case Utils.DOCUMENT:
			selectionsql = Utils.type[0];
			break;
		case Utils.LARGE:
			selectionsql = Utils.type[1];
			break;
		case Utils.RECODING:
			selectionsql = Utils.type[2];
			break;
		case Utils.APK:
			selectionsql = Utils.type[3];
			break;
		case Utils.VIDEO:
			selectionsql = Utils.type[4];
			break;
		default:
			return null;
		}
		cursor = context.getContentResolver().query(
				MediaStore.Files.getContentUri("external"), null, selectionsql,
				null, "date_modified desc ");
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		ArrayList<FileInfoNew> fileinfolist = new ArrayList<FileInfoNew>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				long size = cursor.getLong(cursor.getColumnIndex("_size"));

				String ShowName = cursor.getString(cursor.getColumnIndex("title"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				path.toLowerCase();
				String Type = path.substring(path.lastIndexOf(".") + 1, path.length());
				String ID = cursor.getString(cursor.getColumnIndex("_id"));
				long ModifyTime = cursor.getLong(cursor
						.getColumnIndex("date_modified"));

				long CreateTime = cursor.getLong(cursor
						.getColumnIndex("date_added"));
				FileInfoNew fileInfo = new FileInfoNew();

				fileInfo.ID = ID;
				fileInfo.fileType = 2;
				fileInfo.fullName = ShowName;
				// date_modified is stored in seconds while Date takes milliseconds, e.g. 1000 s
				// becomes 1000000 ms before formatting as yyyy/MM/dd HH:mm.
				fileInfo.lastTime = ModifyTime * 1000;
				fileInfo.path = path;
				// The display name is the title plus the path's extension: title "song" with path
				// ".../Song.MP3" gives "song.MP3".
				fileInfo.fullName = fileInfo.fullName + "." + Type;
				fileInfo.size = size;
				fileInfo.time = dateformat.format(new Date(fileInfo.lastTime));
				if(category == Utils.VIDEO){
					fileInfo.thumbnailvideo = ThumbnailUtils.createVideoThumbnail(
							path, MediaStore.Video.Thumbnails.MINI_KIND);
				}

				fileinfolist.add(fileInfo);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return fileinfolist;

	}

	@SuppressLint("NewApi")
	public static JSONArray getVideoJson(Context context) throws JSONException {
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Files.getContentUri("external"),
						null,
						"_data like '%.mp4' or _data like '%.3gp' or _data like '%.ts' or _data like '%.rmvb' or _data like '%.mov' or _data like '%.m4v' or _data like '%.avi' or _data like '%.m3u8' or _data like '%.3gpp' or _data like '%.3gpp2' or _data like '%.mkv' or _data like '%.flv' or _data like '%.rm' or _data like '%.asf' or _data like '%.ram' or _data like '%.mpg' or _data like '%.v8' or _data like '%.swf' or _data like '%.m2v' or _data like '%.asx' or _data like '%.ra' or _data like '%.ndivx' or _data like '%.xvid' or _data like '%.f4v' or _data like '%.divx' ",
						null, "date_modified desc ");
		JSONArray array = new JSONArray();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject json = new JSONObject();
				long size = cursor.getLong(cursor.getColumnIndex("_size"));

				String ShowName = cursor.getString(cursor
						.getColumnIndex("title"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				path.toLowerCase();
				String Type = path.substring(path.lastIndexOf(".") + 1,
						path.length());
				String ID = cursor.getString(cursor.getColumnIndex("_id"));
				long ModifyTime = cursor.getLong(cursor
						.getColumnIndex("date_modified"));
				long CreateTime = cursor.getLong(cursor
						.getColumnIndex("date_added"));

				json.put("ShowName", ShowName);
				json.put("Path", path);
				json.put("ID", ID);
				json.put("Size", size);
				json.put("ModifyTime", ModifyTime);
				json.put("Type", Type);
				json.put("CreateTime", CreateTime);
				array.put(json);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return array;
	}

	/**
	 * Uses the first path reported by SdSpeedModle; any exception there, including an empty path
	 * list, falls back to the primary external storage directory.
	 */
	public static String getRootPath() {
		String sRootPath;
		try {
			sRootPath = SdSpeedModle.getInstance(MyApplication.getContext()).getPaths().get(0);
		} catch (Exception e) {
			e.printStackTrace();
			sRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sRootPath;
	}

	/**
	 * Re-resolves the root on every call; with root "/storage/emulated/0" this returns
	 * "/storage/emulated/0/SDclip/backup/".
	 */
	public static String getBackupDir() {
		return getRootPath() + "/" + BASEFILENAME + "/"
				+ Utils.BACKUP_DIR + "/";
	}

	public static String getEntryptDir() {
		return getRootPath() + "/" + BASEFILENAME + "/data/";
	}

	/**
	 * Codes 0 to 3 pick the folders file, video, photo and audio. Any other code leaves typeStr
	 * null, and string concatenation then puts "null" in the path, as in ".../entrypt/null/".
	 */
	public static String getFileEntryptDir(int type) {
		String typeStr = null;
		switch (type) {
			case 0:
				typeStr = "file";
				break;
			case 1:
				typeStr = "video";
				break;
			case 2:
				typeStr = "photo";
				break;
			case 3:
				typeStr = "audio";
				break;
		}
		return getRootPath() + "/" + BASEFILENAME + "/entrypt/" + typeStr + "/";
	}

	public static String getFileDetryptDir() {
		return getRootPath() + "/" + BASEFILENAME
				+ "/detrypt/";
	}


	/**
	 * Deletes recursively, depth-first. Children go before their parent because File.delete only
	 * removes a directory once it is empty. A directory whose listing returns null is left in
	 * place, and failed deletes are not reported.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Removes the now-empty directory; for a plain file this second delete finds nothing
			// left and just returns false.
			file.delete();
		}
	}

	/**
	 * Removes a single file or an empty directory; File.delete does not remove a non-empty
	 * directory, and its boolean result is dropped.
	 */
	public static void deleteFile(String file) {
		File file2 = new File(file);
		if (file2.exists()) {
			file2.delete();
		}
	}

	/**
	 * Starts ACTION_VIEW on a file Uri with a wildcard MIME type from the file's extension.
	 * FLAG_ACTIVITY_NEW_TASK lets the call work from a non-Activity context. If no installed app
	 * handles the type, a toast is shown instead of throwing.
	 */
	public static void openFile(File file, Context context) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMIMEType(file);
		Mlog.e("Media)type", type);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app on the phone views this type
			Toast.makeText(context, "无法打开此文件", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Rows pair a lowercase extension, including its dot, with a wildcard MIME family; both
	 * getMIMEType overloads scan the first column for an exact match.
	 */
	private static final String[][] MIME_MapTable = {
			{ ".3gp", "video/*" }, { ".apk", "application/*" },
			{ ".asf", "video/*" }, { ".avi", "video/*" },
			{ ".bin", "application/*" }, { ".bmp", "image/*" },
			{ ".c", "text/*" }, { ".class", "application/*" },
			{ ".conf", "text/*" }, { ".cpp", "text/*" },
			{ ".doc", "application/*" }, { ".docx", "application/*" },
			{ ".xls", "application/*" }, { ".xlsx", "application/*" },
			{ ".exe", "application/*" }, { ".gif", "image/*" },
			{ ".gtar", "application/*" }, { ".gz", "application/*" },
			{ ".h", "text/*" }, { ".htm", "text/*" }, { ".html", "text/*" },
			{ ".jar", "application/*" }, { ".java", "text/*" },
			{ ".jpeg", "image/*" }, { ".jpg", "image/*" },
			{ ".js", "application/*" }, { ".log", "text/*" },
			{ ".m3u", "audio/*" }, { ".m4a", "audio/*" }, { ".m4b", "audio/*" },
			{ ".m4p", "audio/*" }, { ".m4u", "video/*" }, { ".m4v", "video/*" },
			{ ".mov", "video/*" }, { ".mp2", "audio/*" }, { ".mp3", "audio/*" },
			{ ".mp4", "video/*" }, { ".mpc", "application/*" },
			{ ".mpe", "video/*" }, { ".mpeg", "video/*" },
			{ ".mpg", "video/*" }, { ".mpg4", "video/*" },
			{ ".mpga", "audio/*" }, { ".msg", "application/*" },
			{ ".ogg", "audio/*" }, { ".pdf", "application/*" },
			{ ".png", "image/*" }, { ".pps", "application/*" },
			{ ".ppt", "application/*" }, { ".pptx", "application/*" },
			{ ".prop", "text/*" }, { ".rc", "text/*" },
			{ ".rmvb", "audio/*" }, { ".rtf", "application/*" },
			{ ".sh", "text/*" }, { ".tar", "application/*" },
			{ ".tgz", "application/*" }, { ".txt", "text/*" },
			{ ".wav", "audio/*" }, { ".wma", "audio/*" }, { ".wmv", "audio/*" },
			{ ".wps", "application/*" }, { ".xml", "text/*" },
			{ ".z", "application/*" }, { ".zip", "application/*" },
			{ "", "*/*" } };

	private static String getMIMEType(String name) {

		String type = "*/*";
		File file = new File(name);
		String fName = file.getName();
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		for (int i = 0; i < MIME_MapTable.length; i++) {
			if (end.equals(MIME_MapTable[i][0]))
				type = MIME_MapTable[i][1];
		}
		return type;
	}

	/**
	 * The Uri comes from path but the MIME type comes from name, so a stored file whose path lacks
	 * an extension still opens with the type its name implies.
	 */
	public static void openFile(String path, String name, Context context) {

		File file = new File(path);
		Mlog.e(LOG_TAG, "path = " + path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMIMEType(name);
		Mlog.e("Media)type", type);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app on the phone views this type
			Toast.makeText(context, "无法打开此文件", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same lookup as getMIMEType(String), but on a File.
	 */
	private static String getMIMEType(File file) {

		String type = "*/*";
		String fName = file.getName();
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		for (int i = 0; i < MIME_MapTable.length; i++) {
			if (end.equals(MIME_MapTable[i][0]))
				type = MIME_MapTable[i][1];
		}
		return type;
	}

	/**
	 * Like deleteFile(File), but after each file is removed it asks MediaScannerConnection to
	 * rescan that path so the media index can drop the entry. Only plain files are deleted here;
	 * directories are walked but not removed, so the emptied tree stays on disk.
	 */
	public static void deleteFile(File file, Context context) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				Mlog.e("fileDeleteActivity", "删除的路径 = "
						+ file.getAbsolutePath());
				MediaScannerConnection.scanFile(context,new String[]{
						file.getAbsolutePath()
						}, null, null);
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i], context);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	public static void deleteFile(File file, Context context, String id) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				Mlog.e("fileDeleteActivity", "删除的路径 = "+ file.getAbsolutePath());

				context.getContentResolver().delete(
						MediaStore.Files.getContentUri("external"),
						"_id=" + id, null);

			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i], context);
				}
			}
		}
	}

	/**
	 * True only for state MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
	 * gives false.
	 */
	public static boolean isSD() {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/**
	 * Creates the SDclip folder on primary external storage when it is absent and returns its
	 * path; the mkdirs result is not checked, so the returned folder may not exist.
	 */
	public static String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		File sdDir = Environment.getExternalStorageDirectory();

		File file = new File(sdDir.toString() + "/" + "SDclip");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}

	/**
	 * Runs the `mount` command and keeps lines containing "extSdCard". The second space-separated
	 * field is the mount point: "/dev/x /storage/extSdCard vfat rw" gives "/storage/extSdCard". A
	 * path is added only when it is a directory. An exception ends the scan and returns whatever
	 * was collected so far.
	 */
	public static List<String> getMBPath() {
		List<String> lResult = new ArrayList<String>();
		try {
			Process proc = Runtime.getRuntime().exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.contains("extSdCard")) {
					String[] arr = line.split(" ");
					String path1 = arr[1];
					File file = new File(path1);
					if (file.isDirectory()) {
						lResult.add(path1);
						Mlog.e("utils","path = "+path1);
					}
				}
			}
		  isr.close();
		} catch (Exception e) {

		}
		return lResult;

	}

	public static void showLongToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Copies a directory tree file by file through CopySdcardFile. Both paths must end with a
	 * separator, because child names are appended directly: copy("/a/", "/b/") writes /a/x.txt to
	 * /b/x.txt and recurses with /a/d/ into /b/d/. It returns -1 only when the source is missing;
	 * otherwise it returns 0 whatever the per-file results. Unlike the rest of the class, it is an
	 * instance method.
	 */
	public int copy(String oldPath, String newPath) {
		File root = new File(oldPath);

		if (root.exists()) {
			File[] currentFiles = root.listFiles();

			File targetDir = new File(newPath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}

			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isDirectory())
				{
					copy(currentFiles[i].getPath() + "/", newPath
							+ currentFiles[i].getName() + "/");

				} else
				{
					CopySdcardFile(currentFiles[i].getPath(), newPath
							+ currentFiles[i].getName());

				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Streams one file through a 1 KB buffer, creating or truncating the target. It returns 0 on
	 * success and -1 on any exception, such as a missing source or a target whose parent folder
	 * does not exist. The finally block closes both streams even when the copy stops part-way.
	 */
	public static int CopySdcardFile(String fromFile, String toFile) {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(fromFile);

			out = new FileOutputStream(toFile);

			byte bt[] = new byte[1024];

			int c;

			while ((c = in.read(bt)) > 0) {

				out.write(bt, 0, c);

			}
			in.close();

			out.close();

			return 0;

		} catch (Exception ex) {

			return -1;

		} finally {
			FileCopyUtil.close(in);
			FileCopyUtil.close(out);
		}

	}

	/**
	 * Starts from the primary external directory when it is mounted, otherwise from "". It then
	 * prefers the first of the EXTERNAL_STORAGE, SECONDARY_STORAGE and PHONE_STORAGE paths that
	 * exists and has at least one entry, trimmed. Example: an empty EXTERNAL_STORAGE folder and a
	 * non-empty SECONDARY_STORAGE give the secondary path. Any exception keeps the value chosen so
	 * far.
	 */
	public static String getPath() {
		String p = "";

		boolean hasSDcard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (hasSDcard) {
			File f = Environment.getExternalStorageDirectory();
			p = f.toString();
		}
		try {
			String[] path = getEnvStoragePaths();
			File f = null, f2 = null, f3 = null;
			if (path[0] != null && !"".equals(path[0])) {
				f = new File(path[0]);
			}
			if (path[1] != null && !"".equals(path[1])) {
				f2 = new File(path[1]);
			}
			if (path.length >= 3 && path[2] != null
					&& !"".equals(path[2])) {
				f3 = new File(path[2]);
			}
			if (f != null && f.exists()
					&& f.listFiles() != null && f.listFiles().length != 0) {
				p = path[0].trim();
			} else if (f2 != null && f2.exists() && f2.listFiles() != null
					&& f2.listFiles().length != 0) {
				p = path[1].trim();
			} else if (f3 != null && f3.exists() && f3.listFiles() != null
					&& f3.listFiles().length != 0) {
				p = path[2].trim();
			}
		} catch (Exception e) {
		}

		return p;

	}

	/**
	 * Fixed slot order: 0 holds EXTERNAL_STORAGE, 1 SECONDARY_STORAGE and 2 PHONE_STORAGE; an
	 * unset variable leaves its slot null, which getPath checks before use.
	 */
	private static String[] getEnvStoragePaths() {
		Map<String, String> map = System.getenv();
		String[] path = new String[3];
		for (int i = 0; i < map.size(); i++) {
			if (map.containsKey("SECONDARY_STORAGE"))
				path[1] = map.get("SECONDARY_STORAGE");
			if (map.containsKey("EXTERNAL_STORAGE"))
				path[0] = map.get("EXTERNAL_STORAGE");
			if (map.containsKey("PHONE_STORAGE"))
				path[2] = map.get("PHONE_STORAGE");
		}
		return path;
	}

	/**
	 * ACTION_DELETE with a "package:" Uri opens the system's uninstall confirmation for that
	 * package.
	 */
	public static void uninstall(Context context, String packageName) {

		Uri packageURI = Uri.parse("package:" + packageName);

		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(uninstallIntent);
	}

	/**
	 * getLaunchIntentForPackage returns null for a package without a launcher entry; the resulting
	 * exception on addFlags is caught and logged, so nothing opens.
	 */
	public static void runApplication(final Context context,
			String packageName) {
		try {

			Intent runApplicationIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);

			runApplicationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(runApplicationIntent);

		} catch (Exception e) {

			Mlog.i("APK open", "不能直接打开的软件");

		}

	}

	/**
	 * Opens the system settings page with details for the package, where the user can stop, clear
	 * or uninstall it.
	 */
	public static void openAPKManage(Context context, String packageName) {

		Uri packageURI = Uri.parse("package:" + packageName);

		Intent uninstallIntent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(uninstallIntent);

	}

	@SuppressWarnings("deprecation")
	public static Map<String, Integer> getScreenWidthAndHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int mScrrenWidth = dm.widthPixels;
		int mScrrenHeight = dm.heightPixels;
		int density = (int) dm.density;
		int w = mScrrenWidth * density;
		int h = mScrrenHeight * density;

		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("w", w);
		map.put("h", h);

		return map;
	}

	/**
	 * Copies each entry from its original path to its backup path and records it through
	 * FileInfoDao only when CopySdcardFile did not return -1. The backup folder must already
	 * exist, since the copy does not create parent folders. An exception on one entry is logged
	 * and the loop goes on to the next.
	 */
	public static void backUpFile(ArrayList<GeneralFileInfo> fileinfo, Context context) {
		if (fileinfo != null && fileinfo.size() > 0) {
			for (GeneralFileInfo info : fileinfo) {
				try {
					String originalPath = info.getOriginalPath();
					String backupPath = info.getBackupPath();
					if(CopySdcardFile(originalPath, backupPath) != -1){
						FileInfoDao.insert(context, info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies every entry back from its backup path over its original path; copy results are
	 * ignored and no database record changes.
	 */
	public static void recoverFile(ArrayList<GeneralFileInfo> fileinfo) {
		if (fileinfo != null && fileinfo.size() > 0) {
			for (GeneralFileInfo info : fileinfo) {
				try {
					String backupPath = info.getBackupPath();
					String originalPath = info.getOriginalPath();
					Utils.CopySdcardFile(backupPath, originalPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Single-entry form of the restore above; a null argument does nothing.
	 */
	public static void recoverFile(GeneralFileInfo fileinfo) {
		if (fileinfo != null) {
			try {
				String backupPath = fileinfo.getBackupPath();
				String originalPath = fileinfo.getOriginalPath();
				Utils.CopySdcardFile(backupPath, originalPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void shareAll(Context context, ArrayList<String> selectInfo, String type) {

		String mimeType = null;
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (int i = 0; i < selectInfo.size(); i++) {
			Mlog.e("selectInfo.get(i)", selectInfo.get(i));
			File file = new File(selectInfo.get(i));
			mimeType = type;
			Uri u = Uri.fromFile(file);
			uris.add(u);
		}

		boolean multiple = uris.size() > 1;

		Intent intent = new Intent(
				multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

		if (multiple) {

			intent.setType("*/*");
			Mlog.e("share", "uris.size = " + uris.size());
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		} else {
			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		}

		context.startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Returns the non-null, non-empty storage paths in the order PHONE_STORAGE, EXTERNAL_STORAGE,
	 * SECONDARY_STORAGE, from a map shaped like the one storageInit builds.
	 */
	public static List<String> getPopuPath(Map<String, String> map_path) {

		List<String> pathList = new ArrayList<String>();
		if (map_path.get("PHONE_STORAGE") != null
				&& !map_path.get("PHONE_STORAGE").equals("")) {

			pathList.add(map_path.get("PHONE_STORAGE"));

		}

		if (map_path.get("EXTERNAL_STORAGE") != null
				&& !map_path.get("EXTERNAL_STORAGE").equals("")) {

			pathList.add(map_path.get("EXTERNAL_STORAGE"));

		}

		if (map_path.get("SECONDARY_STORAGE") != null
				&& !map_path.get("SECONDARY_STORAGE").equals("")) {

			pathList.add(map_path.get("SECONDARY_STORAGE"));

		}
		return pathList;
	}

	/**
	 * Copies the three storage environment variables into a map, skipping a value already stored
	 * under another key. Keys are checked in the order SECONDARY, EXTERNAL, PHONE, so if
	 * SECONDARY_STORAGE and EXTERNAL_STORAGE hold the same path, only SECONDARY_STORAGE is kept.
	 * An empty environment never enters the loop and yields an empty map.
	 */
	public static Map<String, String> storageInit() {
		Map<String, String> map_path = new HashMap<String, String>();

		Map<String, String> map = System.getenv();
		List<String> list_path = new ArrayList<String>();

		for (int i = 0; i < map.size(); i++) {
			if (map.containsKey("SECONDARY_STORAGE")
					&& !list_path.contains(map.get("SECONDARY_STORAGE"))) {

				list_path.add(map.get("SECONDARY_STORAGE"));

				map_path.put("SECONDARY_STORAGE", map.get("SECONDARY_STORAGE"));
			}
			if (map.containsKey("EXTERNAL_STORAGE")
					&& !list_path.contains(map.get("EXTERNAL_STORAGE"))) {

				list_path.add(map.get("EXTERNAL_STORAGE"));
				map_path.put("EXTERNAL_STORAGE", map.get("EXTERNAL_STORAGE"));
			}

			if (map.containsKey("PHONE_STORAGE")
					&& !list_path.contains(map.get("PHONE_STORAGE"))) {

				list_path.add(map.get("PHONE_STORAGE"));

				map_path.put("PHONE_STORAGE", map.get("PHONE_STORAGE"));
			}
		}
		return map_path;
	}

	/**
	 * Copies one file into the directory newPath under the same name, renamed by getSavePath when
	 * taken. On success it sends SUCESSCUT after deleting the source when isCut, or SUCESSPOST
	 * otherwise. Any exception sends COPYFAILED with the "/name" part of the source. A missing
	 * source sends nothing. handler must not be null.
	 */
	public static void copyFile(String oldPath, String newPath,
			Handler handler, boolean isCut) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				// The substring keeps the leading slash, so "/dst" with "/x/a.txt" becomes "/dst"
				// + "/" + "/a.txt"; the file system reads the doubled slash as one.
				String newPath_2 = newPath + File.separatorChar
						+ oldPath.substring(oldPath.lastIndexOf("/"), oldPath.length());
				Mlog.e("copyFile", "复制文件:" + oldPath + "到" + newPath_2);

				newPath_2 = getSavePath(newPath_2);

				inStream = new FileInputStream(oldPath);

				fs = new FileOutputStream(newPath_2);

				byte[] buffer = new byte[1444];

				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;

					fs.write(buffer, 0, byteread);
				}
				fs.close();

				// The source is deleted only after the whole write loop and close have finished,
				// so a copy that throws never removes it.
				if (isCut) {
					oldfile.delete();
					Message msg = handler.obtainMessage();
					msg.what = SUCESSCUT;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = SUCESSPOST;
					handler.sendMessage(msg);
				}
				inStream.close();

			}

		} catch (Exception e) {

			e.printStackTrace();

			Message msg = handler.obtainMessage();
			msg.what = COPYFAILED;
			msg.obj = oldPath.substring(oldPath.lastIndexOf("/"), oldPath.length());
			handler.sendMessage(msg);

		} finally {
			FileCopyUtil.close(inStream);
			FileCopyUtil.close(fs);
		}

	}

	/**
	 * Recursively copies the contents of oldPath into newPath, which mkdirs creates, overwriting
	 * files of the same name. With isCut, each file is deleted after its copy and each subfolder
	 * after its recursive copy succeeds; oldPath itself stays. The first exception stops the walk,
	 * sends COPYFAILED with the entry being processed and returns false. A non-directory oldPath
	 * makes list() return null, so it fails with path_ex still "". Success sends no message.
	 */
	public static boolean copyFolder(String oldPath, String newPath,Handler handler, boolean isCut) {
		String path_ex = "";
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			Mlog.e("copyFile", "复制文件夹:" + oldPath + "到" + newPath);
			(new File(newPath)).mkdirs();
			File oldDir = new File(oldPath);

			String[] names = oldDir.list();
			File temp = null;

			for (int i = 0; i < names.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + names[i]);
				} else {
					temp = new File(oldPath + File.separator + names[i]);
				}
				path_ex = temp.getPath();
				Mlog.e("copyFile", "复制文件:" + temp.getPath() + "到" + newPath);

				if (temp.isFile()) {
					input = new FileInputStream(temp);
					output = new FileOutputStream(newPath + "/"
							+ (temp.getName()).toString());
					byte[] b = new byte[1024 * 5];
					int len;
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					if (isCut) {
						temp.delete();
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory()) {
					boolean isSuccess = copyFolder(oldPath + "/" + names[i], newPath
							+ "/" + names[i], handler, isCut);
					// A source subfolder is removed only when the recursive call reported success;
					// if anything is left inside it, delete fails without notice.
					if (isCut && isSuccess) {
						temp.delete();
					}
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = COPYFAILED;
			msg.obj = path_ex;
			handler.sendMessage(msg);
			return false;
		} finally {
			FileCopyUtil.close(input);
			FileCopyUtil.close(output);
		}

	}

	// Appends "-1", "-2", ... before the extension until the path is free.
	public static String getSavePath(String savePath) {

		String str_ex = "";
		Mlog.e("保存路径", "savePath:" + savePath);
		String str_new = savePath;

		if (savePath.contains(".")) {

			str_ex = savePath.substring(0, savePath.lastIndexOf("."));

			if (new File(str_new).exists()) {

				int i = 1;
				while (new File(str_new).exists()) {
					str_new = str_ex + "-" + i
							+ savePath.substring(savePath.lastIndexOf("."), savePath.length());
					i++;
				}
			}
		} else {

			if (new File(str_new).exists()) {
				int i = 1;
				while (new File(str_new).exists()) {
					str_new = savePath + "-" + i;
					i++;
				}
			}
		}
		Mlog.e("保存路径", "str_new:" + str_new);

		return str_new;
	}

	/**
	 * Expects a root smss element holding sms elements, each with address, date, body and type
	 * text children. The list is created at the smss start tag; each sms start tag makes a new
	 * SmsInfo and its end tag appends it. nextText reads a child's text and moves onto that
	 * child's end tag. A document without a smss element returns null.
	 */
	public static ArrayList<SmsInfo> getSmsInfoFromXml(InputStream is)
			throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		ArrayList<SmsInfo> smsInfos = null;
		SmsInfo smsInfo = null;

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("smss".equals(parser.getName())) {
					smsInfos = new ArrayList<SmsInfo>();
				} else if ("sms".equals(parser.getName())) {
					smsInfo = new SmsInfo();
				} else if ("address".equals(parser.getName())) {

					smsInfo.setPhoneNumber(parser.nextText());

				} else if ("date".equals(parser.getName())) {
					smsInfo.setDate(parser.nextText());

				} else if ("body".equals(parser.getName())) {
					smsInfo.setSmsbody(parser.nextText());
				} else if ("type".equals(parser.getName())) {
					smsInfo.setType(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("sms".equals(parser.getName())) {
					smsInfos.add(smsInfo);
					smsInfo = null;
				}
				break;
			}
			type = parser.next();
		}
		return smsInfos;

	}

	public static void insertSmsToSystem(
			ArrayList<SmsInfo> smsInfos, Context context) {
		for (int i = 0; i < smsInfos.size(); i++) {
			SmsInfo info = smsInfos.get(i);

			ContentValues values = new ContentValues();

			values.put("address", info.getPhoneNumber());

			values.put("date", info.getDate());

			values.put("read", 1);

			values.put("status", -1);

			values.put("type", info.getType());

			values.put("body", info.getSmsbody());

		context.getContentResolver().insert(Uri.parse("content://sms/"), values);

		}

	}

	/**
	 * Uses the same code-to-fragment mapping as getFileInfo and returns the row count. An unknown
	 * code returns 0, as does a null cursor.
	 */
	@TargetApi(11)
	public static int getFileCount(Context context, int category) {
		int total = 0;
		String sql = null;
		switch (category) {
		case DOCUMENT:
			sql = type[0];
			break;
		case LARGE:
			sql = type[1];
			break;
		case RECODING:
			sql = type[2];
			break;
		case APK:
			sql = type[3];
			break;
		case VIDEO:
			sql = type[4];
			break;
		default:
			return 0;
		}
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Files.getContentUri("external"),
				null, sql, null, null);
		if (cursor != null) {
			total = cursor.getCount();
			cursor.close();
		}
		return total;
	}

	/**
	 * Categories handled by buildSelectionByCategory. Music, Video, Doc, Zip, Apk and Record get a
	 * filter; Download and Favorite get null; Picture, Theme, Custom and Other fall to its default
	 * null. A null selection means the query applies no category filter and no size limit.
	 */
	public enum FileCategory {
		Download, Music, Video, Picture, Theme, Doc, Zip, Apk, Custom, Other, Favorite, Record
	}

	/**
	 * Lists rows of uri with a fixed projection read by index 0 to 5, newest first. Doc rows whose
	 * title contains "log" and Record rows whose title starts with msg, stream or group are
	 * dropped. Videos also get a mini thumbnail. It returns null when the query returns no cursor.
	 */
	public static ArrayList<FileInfoNew> getFileCategory(FileCategory fc, Uri uri,
			Context context) {
		String[] columns = { "_size", "title", "_data",  "_id", "date_modified",
				"date_added" };
		Cursor cursor;

		String selectionsql = null;
		if(buildSelectionByCategory(fc) == null){
			selectionsql = null;
		}else{
			// The parentheses are needed because the category selection is a chain of ORs; without
			// them, "a OR b and _size > 1024" would apply the size test to b alone.
			selectionsql = "(" + buildSelectionByCategory(fc) + ")" + " and "
					+ MediaStore.Files.FileColumns.SIZE + "> "+ Utils.DEFUALT_MINE_SIZE;
		}
		cursor = context.getContentResolver().query(uri, columns,
				selectionsql ,
				null, "date_modified desc ");

		if (cursor == null) {
			Mlog.e("Utils", "fail to query uri:" + uri);
			return null;
		}
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		ArrayList<FileInfoNew> fileinfolist = new ArrayList<FileInfoNew>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				long size = cursor.getLong(0);

				String ShowName = cursor.getString(1);

				// continue inside a do-while jumps to the while test, so moveToNext still runs and
				// the skipped row is simply left out.
				if (fc == FileCategory.Doc) {
					// This is a substring test, so titles such as "catalog" or "blog" are dropped
					// as well.
					if (ShowName.contains("log")) {
						continue;
					}
				}
				if (fc == FileCategory.Record) {
					if (ShowName.startsWith("msg") || ShowName.startsWith("stream")
						|| ShowName.startsWith("group")) {
						continue;
					}
				}

				String path = cursor.getString(2);
				path.toLowerCase();
				String Type = path.substring(path.lastIndexOf(".") + 1, path
						.length());
				String ID = cursor.getString(3);
				long ModifyTime = cursor.getLong(4);

				cursor.getLong(5);

				FileInfoNew fileInfo = new FileInfoNew();

				fileInfo.ID = ID;
				fileInfo.fileType = 2;
				fileInfo.fullName = ShowName;
				fileInfo.lastTime = ModifyTime * 1000;
				fileInfo.path = path;
				fileInfo.fullName = fileInfo.fullName + "." + Type;
				fileInfo.size = size;
				fileInfo.time = dateformat.format(new Date(fileInfo.lastTime));
				if (fc == FileCategory.Video) {
					fileInfo.thumbnailvideo = ThumbnailUtils
							.createVideoThumbnail(path,
									MediaStore.Video.Thumbnails.MINI_KIND);
				}

				fileinfolist.add(fileInfo);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return fileinfolist;
	}
		/**
		 * Same mapping as the three-argument overload. For Video only, " Limit start,count" is
		 * appended to the sort order, which the provider places after ORDER BY: start=20,
		 * countItem=10 gives rows 21 to 30. Other categories ignore start and countItem and return
		 * all rows.
		 */
		public static ArrayList<FileInfoNew> getFileCategory(FileCategory fc,int start,int countItem, Uri uri,
				Context context) {
			String[] columns = { "_size", "title", "_data",  "_id", "date_modified",
					"date_added" };
			Cursor cursor;
			String selectionsql = null;
			if(buildSelectionByCategory(fc) == null){
				selectionsql = null;
			}else{
				selectionsql = "(" + buildSelectionByCategory(fc) + ")" + " and "
						+ MediaStore.Files.FileColumns.SIZE + "> "+ Utils.DEFUALT_MINE_SIZE;
			}
			System.currentTimeMillis();
			// Only videos are paged: "Limit offset,count"
			if(fc.equals(FileCategory.Video))
			{ 
				cursor = context.getContentResolver().query(uri, columns,
						selectionsql ,
						null, "date_modified desc " +" Limit "+start+","+countItem );
			}
			else
			{
				cursor = context.getContentResolver().query(uri, columns,
						selectionsql ,
						null, "date_modified desc ");
			}
			if (cursor == null) {
				return null;
			}
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			ArrayList<FileInfoNew> fileinfolist = new ArrayList<FileInfoNew>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					long size = cursor.getLong(0);

					String ShowName = cursor.getString(1);

					if (fc == FileCategory.Doc) {
						if (ShowName.contains("log")) {
							continue;
						}
					}
					if (fc == FileCategory.Record) {
						if (ShowName.startsWith("msg") || ShowName.startsWith("stream")
							|| ShowName.startsWith("group")) {
							continue;
						}
					}

					String path = cursor.getString(2);
					path.toLowerCase();
					String Type = path.substring(path.lastIndexOf(".") + 1, path
							.length());
					String ID = cursor.getString(3);
					long ModifyTime = cursor.getLong(4);

					cursor.getLong(5);

					FileInfoNew fileInfo = new FileInfoNew();

					fileInfo.ID = ID;
					fileInfo.fileType = 2;
					fileInfo.fullName = ShowName;
					fileInfo.lastTime = ModifyTime * 1000;
					fileInfo.path = path;
					fileInfo.fullName = fileInfo.fullName + "." + Type;
					fileInfo.size = size;
					fileInfo.time = dateformat.format(new Date(fileInfo.lastTime));
					if (fc == FileCategory.Video) {
						fileInfo.thumbnailvideo = ThumbnailUtils
								.createVideoThumbnail(path,
										MediaStore.Video.Thumbnails.MINI_KIND);
					}

					fileinfolist.add(fileInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return fileinfolist;
		}
 /**
  * Counts rows with the same size-limited selection. For Doc it walks the cursor from before the
  * first row and subtracts each title containing "log", matching the Doc filter in
  * getFileCategory. Record's title exclusions are not applied here; getRecordFileCount does that.
  */
 public static int getFileCount(FileCategory fc, Uri uri,
			Context context) {
		String[] columns = { "_size", "title"};
		Cursor cursor;
		String selectionsql = null;
		if(buildSelectionByCategory(fc) == null){
			selectionsql = null;
		}else{
			selectionsql = "(" + buildSelectionByCategory(fc) + ")" + " and "
					+ MediaStore.Files.FileColumns.SIZE + "> "+ Utils.DEFUALT_MINE_SIZE;
		}
		cursor = context.getContentResolver().query(uri, columns,
				selectionsql ,
				null, null);

		if (cursor == null) {
			Mlog.e("Utils", "fail to query uri:" + uri);
			return 0;
		}
		int FileCount=cursor.getCount();
		if (cursor != null ) {

			if (fc.equals(FileCategory.Doc)) {
				while(cursor.moveToNext())
				{
					String ShowName = cursor.getString(1);
					if(ShowName.contains("log"))
					{
						FileCount--;
					}
					
				}
			}
		
		}
		cursor.close();
		return FileCount;
	}

	/**
	 * Zip matches MIME type application/zip exactly and Apk matches paths ending in .apk; the
	 * other categories delegate to the build methods below.
	 */
	public static String buildSelectionByCategory(FileCategory cat) {
		String selection;
		switch (cat) {
		case Download:
			selection = buildDownloadSelection();
			break;
		case Music:
			selection = buildMusicSelection();
			Mlog.e("Utils", "Music : " + selection);
			break;
		case Video:
			selection = buildVideoSelection();
			break;
		case Doc:
			selection = buildDocSelection();
			Mlog.e("Utils", "Doc : " + selection);
			break;
		case Zip:
			selection = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " == '"
					+ sZipFileMimeType + "')";
			break;
		case Apk:
			selection = "_data LIKE '%.apk'";
			Mlog.e("Utils", "Apk : " + selection);
			break;
		case Record:
			selection = buildRecordSelection();
			Mlog.e("Utils", "Record : " + selection);
			break;
		case Favorite:
			selection = buildFavoriteSelection();
			break;
		default:
			selection = null;
			break;
		}
		return selection;
	}

	/**
	 * Appends "(_data like 'pattern') OR " for each set entry in HashSet iteration order, then
	 * cuts after the last ")" to drop the trailing " OR ". Example: two entries give "(_data like
	 * '%.mp3') OR (_data like '%.ogg')".
	 */
	public static String buildMusicSelection() {
		StringBuilder selection = new StringBuilder();
		for (Iterator<String> iter = sMusicMimeTypesSet.iterator(); iter
				.hasNext(); selection.append("(_data like '" + iter.next() + "') OR ")) {

		}

		return selection.substring(0, selection.lastIndexOf(")") + 1);
	}

	private static String buildFavoriteSelection() {
		return null;
	}

	private static String buildDownloadSelection() {

		return null;
	}

	/**
	 * Adds the % wildcard in front of each extension, e.g. ".wav" becomes "(_data like '%.wav')",
	 * joined with OR as in buildMusicSelection.
	 */
	private static String buildRecordSelection() {
		StringBuilder selection = new StringBuilder();
		for (Iterator<String> iter = sRecordTypesSet.iterator(); iter.hasNext(); selection
				.append("(_data like '%" + iter.next() + "') OR ")) {

		}

		return selection.substring(0, selection.lastIndexOf(")") + 1);

	}

	/**
	 * Builds OR-joined equality tests on the mime_type column, such as
	 * "(mime_type=='application/pdf')".
	 */
	private static String buildDocSelection() {
		StringBuilder selection = new StringBuilder();
		for (Iterator<String> iter = sDocMimeTypesSet.iterator(); iter.hasNext(); selection
				.append("(mime_type=='" + iter.next() + "') OR ")) {

		}

		return selection.substring(0, selection.lastIndexOf(")") + 1);
	}



	/**
	 * Same OR-joining as the music builder, using the video LIKE patterns unchanged.
	 */
	private static String buildVideoSelection() {

		StringBuilder selection = new StringBuilder();
		for (Iterator<String> iter = sVideoMimeTypesSet.iterator(); iter.hasNext(); selection
				.append("(_data like '" + iter.next() + "') OR ")) {

		}

		return selection.substring(0, selection.lastIndexOf(")") + 1);

	}

	/**
	 * The projection fixes the indexes used below: 0 _ID, 1 TITLE, 2 ARTIST, 3 DATA, 4 SIZE, 5
	 * DISPLAY_NAME, 6 ALBUM_ID, 7 DURATION; rows are sorted by TITLE_KEY. Rows whose file is no
	 * longer on disk are dropped. Each kept row costs one extra album-art query, and its time
	 * comes from the file's own lastModified. SIZE is read as text and parsed, so a null size
	 * throws NumberFormatException.
	 */
	public static ArrayList<MusicInfo> getMusicFileCategory(FileCategory fc, Uri uri, Context context) {

		ArrayList<MusicInfo> fileinfolist = new ArrayList<MusicInfo>();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		String[] columns = {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.DURATION
		};
		Cursor cursor = context.getContentResolver().query(uri, columns, buildSelectionByCategory(fc),
				null, MediaStore.Audio.Media.TITLE_KEY);

		if (cursor == null) {
			Mlog.e("Utils", "fail to query uri:" + uri);
			return null;
		}

		if (cursor != null && cursor.moveToFirst()) {
			do {

				int album_id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

				MusicInfo musicinfo = new MusicInfo();
				musicinfo.setMusicName(cursor.getString(1));
				System.out.println(cursor.getString(1));
				musicinfo.setMusicSinger(cursor.getString(2));

				musicinfo.setDuring(cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION)));

				musicinfo.setFileUrl(cursor.getString(3));

				File f = new File(musicinfo.getFileUrl());

				if (f.exists()) {
					String albumArt = getAlbumArt(album_id, context);
					musicinfo.setAlburtArt(albumArt);
					musicinfo.setMusicSize(Long.parseLong(cursor.getString(4)));
					musicinfo.fullName = cursor.getString(5);
					musicinfo.size = Long.parseLong(cursor.getString(4));

					musicinfo.path = cursor.getString(3);

					musicinfo.lastTime = f.lastModified();

					musicinfo.time = dateformat.format(new Date(musicinfo.lastTime));

					fileinfolist.add(musicinfo);
				}
			} while (cursor.moveToNext());
			cursor.close();
		}

		cursor.close();

		return fileinfolist;
	}

	/**
	 * Queries the audio albums table for this album id and returns its album_art column, or null
	 * when the album has no row.
	 */
	private static String getAlbumArt(int album_id, Context context) {

		String mUriAlbums = "content://media/external/audio/albums";
		String[] projection = new String[] { "album_art" };
		Cursor cur = context.getContentResolver().query(
				Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
				projection, null, null, null);
		String album_art = null;
		if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
			cur.moveToNext();
			album_art = cur.getString(0);
		}
		cur.close();
		return album_art;
	}

	/**
	 * Uses a null projection yet reads columns 1 to 5 by index, so the result depends on the
	 * provider's column order for uri. It groups rows into PhotosInfo by parent folder with a
	 * linear scan, then flattens every folder's map values into one list. Order within a folder
	 * follows HashMap iteration, not the query order, and a repeated path keeps only one entry.
	 * Rows with a null path are skipped; the result is never null.
	 */
	public static ArrayList<PhotoInfo> getPhotoFileCategory(FileCategory fc, Uri uri,
			Context context) {

		List<PhotosInfo> list = new ArrayList<PhotosInfo>();

		ContentResolver cr = context.getContentResolver();

		Cursor cursor = cr.query(uri, null, buildSelectionByCategory(fc), null,
				null);

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		if (null != cursor) {

			while (cursor.moveToNext()) {

				PhotoInfo photoInfo = new PhotoInfo();

				photoInfo.path = (cursor.getString(1));

				if (photoInfo.path != null) {
					File f = new File(photoInfo.path);
					boolean exites = f.exists();
					photoInfo.fullName = cursor.getString(3);
					photoInfo.size = cursor.getLong(2);
					photoInfo.type = cursor.getString(4);
					photoInfo.filename = cursor.getString(5);

					photoInfo.lastTime = new File(photoInfo.path).lastModified();

					// The parent folder is everything before the last slash: "/sdcard/DCIM/a.jpg"
					// gives "/sdcard/DCIM".
					String parentName = photoInfo.path.substring(0,
							photoInfo.path.lastIndexOf("/"));
					photoInfo.time = dateformat.format(new Date(photoInfo.lastTime));

					boolean isExist = false;

					// Group photos by parent folder
					for (PhotosInfo info : list) {

						if (info.getFloder().equals(parentName)) {
							isExist = true;

							info.getPhotoMap().put(photoInfo.path, photoInfo);
							info.getPath_list().add(photoInfo.path);

							break;
						}

					}

					if (!isExist) {

						PhotosInfo photos = new PhotosInfo();
						photos.setFloder(parentName);
						Map<String, PhotoInfo> map = new HashMap<String, PhotoInfo>();
						map.put(photoInfo.path, photoInfo);
						photos.setPhotoMap(map);
						List<String> list_path = new ArrayList<String>();
						list_path.add(photoInfo.path);
						photos.setPath_list(list_path);
						list.add(photos);

					}
				}

			}
			cursor.close();

		}
		List<PhotoInfo> photoInfos = null;

		if (list != null) {

			photoInfos = new ArrayList<PhotoInfo>();

			for (PhotosInfo info : list) {

				Map<String, PhotoInfo> photoMap = info.getPhotoMap();

				photoInfos.addAll(photoMap.values());

			}

		}
		if (cursor != null)
			cursor.close();

		return (ArrayList<PhotoInfo>) photoInfos;

	}
	 @TargetApi(11)
		public static int getRecordFileCount(Context context) {
			int count = 0;
			String[] columns = { "title"};
			String sql = null;
			sql =buildRecordSelection();
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Files.getContentUri("external"), columns, sql, null, null);
			if (cursor != null ) {

				count=cursor.getCount();
				while(cursor.moveToNext())
				{
					String ShowName = cursor.getString(0);
					if(ShowName.startsWith("msg")||
							ShowName.startsWith("stream")||
							ShowName.startsWith("group"))
					{
						count--;
					}
					
				}
				cursor.close();
			}
			return count;
		}
	 /**
	  * Builds four candidate download folders under the first volume path from SDCardUtil: its
	  * Download folder and three app-specific receive folders. It returns null when that first
	  * path is null and does not check that any of the folders exist.
	  */
	 public static String[] getDownloadPaths(){
		 String[] paths = null;
		 String sdPath = SDCardUtil.getVolumnPaths(MyApplication.getContext()).get(0);
		 if(sdPath!=null){
			  paths  = new String[]{sdPath+"/"+"Download",
					 sdPath+"/"+"tencent/QQfile_recv/",
					 sdPath+"/"+"tencent/MicroMsg/Download",
					 sdPath+"/"+"UCDownloads"	
			 };	 
		 }
		return paths;
		 
	}
}
