package com.sd.clip.bean;

import android.graphics.Bitmap;

/**
 * A file or folder shown in the file lists. The fields are public because most callers set them
 * directly; the getters and setters read and write the same fields.
 */
public class FileInfoNew {
	/** MediaStore row id, null for entries built from a folder listing. */
	public String ID;
	/** Drawable id of the row icon. */
	public int fileImage;
	public int fileType;
	/** File name with its extension. */
	public String fullName;
	public String path;
	public boolean isDirectory;
	/** Entries in a folder, set only for folders. */
	public int fileCount;
	/** Length in bytes. */
	public long size;
	/** Last modified time, formatted for display. */
	public String time;
	/** Last modified time in milliseconds. */
	public long lastTime;
	public boolean isSelect;
	/** Video thumbnail, null for other files. */
	public Bitmap thumbnailvideo;

	public void setID(String iD) {
		ID = iD;
	}

	public void setFileImage(int fileImage) {
		this.fileImage = fileImage;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getIsDirectory() {
		return isDirectory;
	}

	public void setDirectory(boolean isDirectory) {
		this.isDirectory = isDirectory;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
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

	public void setThumbnailvideo(Bitmap thumbnailvideo) {
		this.thumbnailvideo = thumbnailvideo;
	}
}
