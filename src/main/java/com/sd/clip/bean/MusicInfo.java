package com.sd.clip.bean;

/**
 * One audio file from the media store. Callers use both the public fields and the accessors.
 */
public class MusicInfo {
	private String musicName;
	private String musicSinger;
	/** Duration in milliseconds. */
	private int during;
	/** The file's path as the media store gives it. */
	private String fileUrl;
	/** Path of the album cover, null when there is none. */
	private String alburtArt;
	private long musicSize;

	public String path;
	/** Display name with extension. */
	public String fullName;
	/** Length in bytes. */
	public long size;
	/** Last modified time, formatted for display. */
	public String time;
	/** Last modified time in milliseconds. */
	public long lastTime;
	public boolean isSelect;

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	/**
	 * The name shown in the music list: the title, as getFilename gives for photos and videos.
	 */
	public String getFilename() {
		return musicName;
	}

	public void setMusicSinger(String musicSinger) {
		this.musicSinger = musicSinger;
	}

	public void setDuring(int during) {
		this.during = during;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getAlburtArt() {
		return alburtArt;
	}

	public void setAlburtArt(String alburtArt) {
		this.alburtArt = alburtArt;
	}

	public long getMusicSize() {
		return musicSize;
	}

	public void setMusicSize(long musicSize) {
		this.musicSize = musicSize;
	}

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
