/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent).
 * There is no analytics server here; the session calls the activities make are accepted and do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
