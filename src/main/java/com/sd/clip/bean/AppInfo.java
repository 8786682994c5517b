package com.sd.clip.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its label, package, apk path and size, version and icon.
 */
public class AppInfo {
	/** The app's label. */
	private String filename;
	/** The label plus ".apk". */
	private String fullName;
	private String packageName;
	/** Path of the installed apk. */
	private String path;
	/** Length of the apk in bytes. */
	private long size;
	private String versionName;
	private String versionCode;

	public Drawable icon;
	public boolean isSelect;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
