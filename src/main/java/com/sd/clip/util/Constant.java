package com.sd.clip.util;

/**
 * Keys of PhoneData.getTypeMap(), also the names of the data kinds (TypeInfo.name).
 */
public class Constant {

	public static final String CONTACT = "联系人";
	public static final String SMS = "短信";
	public static final String PHOTO = "图片";
	public static final String MUSIC = "音乐";
	public static final String VIDEO = "视频";
	public static final String APP = "应用";
}
