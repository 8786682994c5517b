package com.sd.clip.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sd.clip.base.MyApplication;

import java.io.File;

/**
 * Device and app facts sent with the update request, and the download folder helpers.
 */
public class HttpUtil {

	/** The device id, or "" when the phone does not give it. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** The subscriber id, or "" when the phone does not give it. */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** The channel the app was published through. */
	public static String getCpId(Context context) {
		return MyApplication.channelId;
	}

	/** The app's versionName, "" when it cannot be read. */
	public static String getVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Root path of the external storage. */
	public static String getExCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void openOrCreatDir(String path) {
		new File(path).mkdirs();
	}

	/** Hands a downloaded file to the media scanner. */
	public static void scanFiles(String path) {
		MediaScannerConnection.scanFile(MyApplication.context, new String[] { path }, null, null);
	}
}
