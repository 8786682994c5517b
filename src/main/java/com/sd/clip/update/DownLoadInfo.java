/*
 * Holds one download's record (URL, local path, name, size, bytes saved, speed, percent, state and
 * finish time) as a serializable value that the download task reads at start and updates as bytes
 * arrive. States are single-bit flags, so isState can test several at once. Equality and hashing
 * use only name and URL.
 */
package com.sd.clip.update;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownLoadInfo implements Serializable {
	/**
	 * Each state is a distinct bit, so isState(DOWNLOADING | DOWNLOAD_WAITING) is true for either
	 * one; the task also compares states numerically and returns early at DOWNLOAD_ERROR, the
	 * highest value, or above.
	 */
	public static final int UNKNOW = 0x0001;
	public static final int DOWNLOADING = 0x0002;
	public static final int DOWNLOAD_FINISH = 0x0008;
	public static final int DOWNLOAD_STOP = 0x0010;
	public static final int DOWNLOAD_WAITING = 0x0004;
	public static final int DOWNLOAD_ERROR = 0x0020;
	public boolean isInEditModeIsChecked() {
		return inEditModeIsChecked;
	}

	public void setInEditModeIsChecked(boolean inEditModeIsChecked) {
		this.inEditModeIsChecked = inEditModeIsChecked;
	}

	private String localpath; // 本地路径
	private String downloadurl; // 下载链接
	private String name;
	private int speed;
	private long size;
	private long finishTime;
	private long hasDownsize;
	private int state;
	private boolean inEditModeIsChecked;
	private int percent;
	
	public int getState() {
		return state;
	}
	/**
	 * Any state outside the six constants gives an empty string.
	 */
	public String getStateString (){
		String statString= "";
		switch (getState()) {
		case UNKNOW:
			statString= "未知";
			break;
		case DOWNLOADING:
			statString= "正在下载";
			break;
		case DOWNLOAD_FINISH:
			statString= "完成";
			break;
		case DOWNLOAD_STOP:
			statString= "停止";
			break;
		case DOWNLOAD_WAITING:
			statString= "等待";
			break;
		case DOWNLOAD_ERROR:
			statString= "错误";
			break;
		default:
			break;
		}
		return statString;
	}
	public void setStateTo(int state) {
		this.state = state;
	}
	public long getFinishTime() {
		return finishTime;
	}
	public String getFinishTimeToString(){
		Date date=new Date(finishTime);
		// Formats the stored milliseconds in the default time zone as year-month-day, hour and
		// minute; an unset finishTime of 0 shows the epoch.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd,HH:mm");
		return sdf.format(date);
	}
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		// A name wrapped in double quotes loses one quote at each end, so "a.apk" in quotes
		// becomes a.apk; a null name throws here.
		if (name.startsWith("\"")&&name.endsWith("\"")) {
			this.name = name.substring(1, name.length()-1);
		}else{
			this.name = name;
		}
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public String getLocalpath() {
		return localpath;
	}
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public long getHasDownsize() {
		return hasDownsize;
	}
	public void setHasDownsize(long hasDownsize) {
		this.hasDownsize = hasDownsize;
	}
	public boolean isState(int state){
		// Tests with a bitwise AND, so the argument may combine states; passing 0 always gives
		// false.
		return (this.state&state)!=0;
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Only name and URL decide equality, so two records that differ in progress or state still
		// compare equal.
		if (o == null || getClass() != o.getClass()) return false;

		DownLoadInfo that = (DownLoadInfo) o;

		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		if (downloadurl != null ? !downloadurl.equals(that.downloadurl) : that.downloadurl != null) return false;

		return true;
	}
	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		// Hashes the same two fields as equals, keeping equal records in the same bucket.
		result = 31 * result + (downloadurl != null ? downloadurl.hashCode() : 0);
		return result;
	}

}
