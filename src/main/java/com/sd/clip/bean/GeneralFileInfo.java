/*
 * Plain data holder with a getter and a setter for each of its seven fields. Every field is null
 * or zero until its setter runs, and no setter checks its input.
 */
package com.sd.clip.bean;

/**
 * A backed-up file: where it came from and where its copy is (a row of the file info table).
 */
public class GeneralFileInfo {
	private String originalPath;
	private String backupPath;
	private String fileType;
	private long createTime;
	/**
	 * A float holds every whole number exactly only up to 16777216, so a larger size may be stored
	 * rounded.
	 */
	private float fileSize;
	private String originalFileName;
	private String backupFileName;

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public float getFileSize() {
		return fileSize;
	}

	public void setFileSize(float fileSize) {
		this.fileSize = fileSize;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public String getBackupFileName() {
		return backupFileName;
	}

	public void setBackupFileName(String backupFileName) {
		this.backupFileName = backupFileName;
	}
}
