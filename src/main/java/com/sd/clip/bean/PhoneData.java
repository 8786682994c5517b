/*
 * Holds lists of phone contents with a loaded flag per kind. Getters return the held list or map
 * itself, so callers can add to it in place. Setters replace the reference with whatever they
 * receive, null included, and that ends the guarantee that the list is never null. destroy returns
 * the object to its starting state. No method locks, so callers that share an instance across
 * threads must order their own access.
 */
package com.sd.clip.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What MyApplication.loadPhoneData found on the phone, one list per kind, with a flag per kind
 * that tells whether it has been loaded. Every list starts empty, never null.
 */
public class PhoneData {
	/**
	 * photoslist and photolist are separate lists of different element types, PhotosInfo and
	 * PhotoInfo, each with its own accessors.
	 */
	private ArrayList<PhotosInfo> photoslist = new ArrayList<PhotosInfo>();
	private ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();
	private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
	/**
	 * videoList holds VideoInfo entries, while videoInfo further down holds videos as FileInfoNew.
	 * Each has its own accessors and neither is derived from the other.
	 */
	private ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
	private ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
	private ArrayList<SmsInfo> smsList = new ArrayList<SmsInfo>();
	/**
	 * contactList has a setter but no getter, so once set it is not read back through this class.
	 */
	private ArrayList<ContactInfoBean> contactList = new ArrayList<ContactInfoBean>();
	/** Files of the download folder. */
	private ArrayList<FileInfoNew> downInfo = new ArrayList<FileInfoNew>();
	/** Files of the collect folder. */
	private ArrayList<FileInfoNew> collectInfo = new ArrayList<FileInfoNew>();
	/** Documents. */
	private ArrayList<FileInfoNew> fileList = new ArrayList<FileInfoNew>();
	/** Archives. */
	private ArrayList<FileInfoNew> largerList = new ArrayList<FileInfoNew>();
	/** Recordings. */
	private ArrayList<FileInfoNew> lyList = new ArrayList<FileInfoNew>();
	private ArrayList<FileInfoNew> apkList = new ArrayList<FileInfoNew>();
	/** Videos as file entries. */
	private ArrayList<FileInfoNew> videoInfo = new ArrayList<FileInfoNew>();
	/** Count and size per kind, keyed by the Constant names. */
	private Map<String, TypeInfo> typeMap = new HashMap<String, TypeInfo>();

	/**
	 * Each flag starts false. All fifteen flags have setters, but only photoLoaded, appLoaded and
	 * musicLoaded have getters.
	 */
	private boolean photoLoaded;
	private boolean appLoaded;
	private boolean videoLoaded;
	private boolean musicLoaded;
	private boolean smsLoaded;
	private boolean contactLoaded;
	private boolean localLoaded;
	private boolean allLoaded;
	private boolean downLoad;
	private boolean collectLoad;
	private boolean fileLoad;
	private boolean zipLoad;
	private boolean lyLoad;
	private boolean apkLoad;
	private boolean videoLoad;

	/**
	 * Drops everything that was loaded: every list is replaced by a new empty one, the type map
	 * is emptied and every flag is false again, as in a new PhoneData. Lists that callers still
	 * hold are left as they are.
	 */
	public void destroy() {
		photoslist = new ArrayList<PhotosInfo>();
		photolist = new ArrayList<PhotoInfo>();
		appList = new ArrayList<AppInfo>();
		videoList = new ArrayList<VideoInfo>();
		musicList = new ArrayList<MusicInfo>();
		smsList = new ArrayList<SmsInfo>();
		contactList = new ArrayList<ContactInfoBean>();
		downInfo = new ArrayList<FileInfoNew>();
		collectInfo = new ArrayList<FileInfoNew>();
		fileList = new ArrayList<FileInfoNew>();
		largerList = new ArrayList<FileInfoNew>();
		lyList = new ArrayList<FileInfoNew>();
		apkList = new ArrayList<FileInfoNew>();
		videoInfo = new ArrayList<FileInfoNew>();
		typeMap = new HashMap<String, TypeInfo>();
		photoLoaded = false;
		appLoaded = false;
		videoLoaded = false;
		musicLoaded = false;
		smsLoaded = false;
		contactLoaded = false;
		localLoaded = false;
		allLoaded = false;
		downLoad = false;
		collectLoad = false;
		fileLoad = false;
		zipLoad = false;
		lyLoad = false;
		apkLoad = false;
		videoLoad = false;
	}

	public ArrayList<PhotosInfo> getPhotoslist() {
		return photoslist;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getPhotoslist.
	 */
	public void setPhotoslist(ArrayList<PhotosInfo> photoslist) {
		this.photoslist = photoslist;
	}

	public ArrayList<PhotoInfo> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<PhotoInfo> photolist) {
		this.photolist = photolist;
	}

	public ArrayList<AppInfo> getAppList() {
		return appList;
	}

	public void setAppList(ArrayList<AppInfo> appList) {
		this.appList = appList;
	}

	public ArrayList<VideoInfo> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<VideoInfo> videoList) {
		this.videoList = videoList;
	}

	public ArrayList<MusicInfo> getMusicList() {
		return musicList;
	}

	public void setMusicList(ArrayList<MusicInfo> musicList) {
		this.musicList = musicList;
	}

	public ArrayList<SmsInfo> getSmsList() {
		return smsList;
	}

	public void setSmsList(ArrayList<SmsInfo> smsList) {
		this.smsList = smsList;
	}

	public void setContactList(ArrayList<ContactInfoBean> contactList) {
		this.contactList = contactList;
	}

	public ArrayList<FileInfoNew> getDownInfo() {
		return downInfo;
	}

	public void setDownInfo(ArrayList<FileInfoNew> downInfo) {
		this.downInfo = downInfo;
	}

	public ArrayList<FileInfoNew> getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(ArrayList<FileInfoNew> collectInfo) {
		this.collectInfo = collectInfo;
	}

	public ArrayList<FileInfoNew> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileInfoNew> fileList) {
		this.fileList = fileList;
	}

	public ArrayList<FileInfoNew> getLargerList() {
		return largerList;
	}

	public void setLargerList(ArrayList<FileInfoNew> largerList) {
		this.largerList = largerList;
	}

	public ArrayList<FileInfoNew> getLyList() {
		return lyList;
	}

	public void setLyList(ArrayList<FileInfoNew> lyList) {
		this.lyList = lyList;
	}

	public ArrayList<FileInfoNew> getApkList() {
		return apkList;
	}

	public void setApkList(ArrayList<FileInfoNew> apkList) {
		this.apkList = apkList;
	}

	public ArrayList<FileInfoNew> getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(ArrayList<FileInfoNew> videoInfo) {
		this.videoInfo = videoInfo;
	}

	/**
	 * typeMap has no setter, so callers can change it only through this returned map, which
	 * destroy later swaps for a new empty one.
	 */
	public Map<String, TypeInfo> getTypeMap() {
		return typeMap;
	}

	/**
	 * Reports the flag only; it says nothing about whether photoslist or photolist holds entries.
	 */
	public boolean isPhotoLoaded() {
		return photoLoaded;
	}

	public void setPhotoLoaded(boolean photoLoaded) {
		this.photoLoaded = photoLoaded;
	}

	public boolean isAppLoaded() {
		return appLoaded;
	}

	public void setAppLoaded(boolean appLoaded) {
		this.appLoaded = appLoaded;
	}

	/**
	 * Sets videoLoaded; the separate videoLoad flag is set only by setVideoLoad.
	 */
	public void setVideoLoaded(boolean videoLoaded) {
		this.videoLoaded = videoLoaded;
	}

	public boolean isMusicLoaded() {
		return musicLoaded;
	}

	public void setMusicLoaded(boolean musicLoaded) {
		this.musicLoaded = musicLoaded;
	}

	public void setSmsLoaded(boolean smsLoaded) {
		this.smsLoaded = smsLoaded;
	}

	public void setContactLoaded(boolean contactLoaded) {
		this.contactLoaded = contactLoaded;
	}

	public void setLocalLoaded(boolean localLoaded) {
		this.localLoaded = localLoaded;
	}

	/**
	 * allLoaded is its own flag and is not computed from the other flags.
	 */
	public void setAllLoaded(boolean allLoaded) {
		this.allLoaded = allLoaded;
	}

	public void setDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}

	public void setCollectLoad(boolean collectLoad) {
		this.collectLoad = collectLoad;
	}

	public void setFileLoad(boolean fileLoad) {
		this.fileLoad = fileLoad;
	}

	public void setZipLoad(boolean zipLoad) {
		this.zipLoad = zipLoad;
	}

	public void setLyLoad(boolean lyLoad) {
		this.lyLoad = lyLoad;
	}

	public void setApkLoad(boolean apkLoad) {
		this.apkLoad = apkLoad;
	}

	public void setVideoLoad(boolean videoLoad) {
		this.videoLoad = videoLoad;
	}
}
