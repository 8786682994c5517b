package com.sd.clip.util;

import android.util.Log;

import com.sd.clip.base.MyApplication;

/**
 * Log wrapper: e and i write only while MyApplication.isShowlog is set; E always writes.
 */
public class Mlog {

	public static void e(String tag, String msg) {
		if (MyApplication.isShowlog) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (MyApplication.isShowlog) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
