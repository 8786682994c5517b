/*
 * Declares a started service with no other behavior; binding to it yields no binder.
 */
package com.sd.clip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 清理服务（ClearCacheActivity 只持有该类型的字段）
 */
public class CleanerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
