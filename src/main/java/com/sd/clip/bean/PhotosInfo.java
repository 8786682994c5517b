package com.sd.clip.bean;

import java.util.List;
import java.util.Map;

/**
 * The photos of one folder: the paths in the order they were found, and each path's PhotoInfo.
 */
public class PhotosInfo {
	private String floder;
	private List<String> path_list;
	private Map<String, PhotoInfo> photoMap;

	public String getFloder() {
		return floder;
	}

	public void setFloder(String floder) {
		this.floder = floder;
	}

	public List<String> getPath_list() {
		return path_list;
	}

	public void setPath_list(List<String> path_list) {
		this.path_list = path_list;
	}

	public Map<String, PhotoInfo> getPhotoMap() {
		return photoMap;
	}

	public void setPhotoMap(Map<String, PhotoInfo> photoMap) {
		this.photoMap = photoMap;
	}
}
