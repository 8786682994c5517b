/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent).
 * There is no Umeng update server: every check reports "no update" (status 1) to the listener,
 * posted to the main thread like the SDK's asynchronous answer, so a listener set right after
 * the check call still receives it. The app's own update check is UpdateUtil.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener mListener;

	public static void update(Context context) {
		reportNoUpdate();
	}

	public static void forceUpdate(Context context) {
		reportNoUpdate();
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		mListener = listener;
	}

	/**
	 * Never reached with this stand-in (no check reports an update); shows nothing.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	private static void reportNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				UmengUpdateListener listener = mListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}
}
