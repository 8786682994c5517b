package com.sd.clip.bean;

/**
 * Count and total size of one kind of phone data (see ShareFileUtil.getTypeJson).
 */
public class TypeInfo {
	/** 0 contacts, 1 SMS, 2 photos, 3 music, 4 video, 5 apps. */
	public int type;
	/** One of the Constant keys. */
	public String name;
	public int num;
	/** Total bytes; 0 for contacts and SMS. */
	public long size;
}
