/*
 * Base type for the media entries the app lists. It holds a file's path (data), its display title,
 * its byte size and a checked flag used for selection. Each subclass supplies its type code, its
 * default icon and how its thumbnail is drawn. create maps a type code to a new instance of the
 * matching subclass.
 */
package com.sd.clip.model.entity;

import android.widget.ImageView;

public abstract class FileInterface {
	public static final int TYPE_DOCUMENT 	= 0;
	public static final int TYPE_VIDEO 		= 1;
	public static final int TYPE_PHOTO 		= 2;
	public static final int TYPE_AUDIO 		= 3;
	public static final int TYPE_CONSTACT 	= 4;
	public static final int TYPE_SMS		= 5;
	public static final int TYPE_MUSIC		= 6;
	public static final int TYPE_APK		= 7;
	
	public static final String AES_KEY = "FFCCEE";
	
	public abstract int getFileType();
	
	public abstract int getDefaultImageId();
	
	public abstract void loadDrawable(ImageView imageview);
	
	private String data;
	
	private String title;
	
	private long size;
	
	private boolean isChecked;
	
	public String getFileName() {
		return title;
	}
	
	public long getFileSize() {
		return size;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getData() {
		return data;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Only the photo, music, video, document and audio codes produce an object; the contact, SMS
	 * and APK codes, and any unknown value, return null, so callers must check the result.
	 */
	public static FileInterface create(int type) {
		if (type == TYPE_PHOTO) {
			return new PhotoEntity();
		} else if (type == TYPE_MUSIC) {
			return new MusicEntity();
		} else if (type == TYPE_VIDEO) {
			return new VideoEntity();
		} else if (type == TYPE_DOCUMENT) {
			return new DocumentEntity();
		} else if (type == TYPE_AUDIO) {
			return new AudioEntity();
		}
		return null;
	}
}
