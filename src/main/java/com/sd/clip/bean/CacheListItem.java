/*
 * Carries one row of the cache list. All four values are set once in the constructor and there are
 * no setters, so an item never changes.
 */
package com.sd.clip.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app that holds cache: package, label, icon and cache size in bytes.
 */
public class CacheListItem {
	private String packageName;
	private String applicationName;
	private Drawable applicationIcon;
	private long cacheSize;

	/**
	 * Values are stored as passed, with no null or range checks.
	 */
	public CacheListItem(String packageName, String applicationName,
			Drawable applicationIcon, long cacheSize) {
		this.packageName = packageName;
		this.applicationName = applicationName;
		this.applicationIcon = applicationIcon;
		this.cacheSize = cacheSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public Drawable getApplicationIcon() {
		return applicationIcon;
	}

	public long getCacheSize() {
		return cacheSize;
	}
}
