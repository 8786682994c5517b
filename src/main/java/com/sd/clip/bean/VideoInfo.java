package com.sd.clip.bean;

import android.graphics.Bitmap;

/**
 * One video from the media store. Callers use both the public fields and the accessors.
 */
public class VideoInfo {
	private String path;
	/** Display name with extension. */
	private String fullName;
	/** Title without extension. */
	private String filename;
	/** Mime type. */
	private String type;
	/** Length in bytes. */
	private long size;
	/** Duration in milliseconds. */
	private int videoTime;

	public Bitmap thumbnailvideo;
	public boolean isSelect;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVideoTime(int videoTime) {
		this.videoTime = videoTime;
	}

	public void setThumbnailvideo(Bitmap thumbnailvideo) {
		this.thumbnailvideo = thumbnailvideo;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
