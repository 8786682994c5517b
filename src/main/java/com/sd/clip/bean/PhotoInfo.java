package com.sd.clip.bean;

/**
 * One image from the media store. Callers use both the public fields and the accessors.
 */
public class PhotoInfo {
	public String path;
	/** Display name with extension. */
	public String fullName;
	/** Title without extension. */
	public String filename;
	/** Mime type. */
	public String type;
	/** Length in bytes. */
	public long size;
	/** Last modified time, formatted for display. */
	public String time;
	/** Last modified time in milliseconds. */
	public long lastTime;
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

	public void setTime(String time) {
		this.time = time;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
