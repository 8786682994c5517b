package com.sd.clip.util;

import java.text.DecimalFormat;

public class StringUtils {

	/** A byte count as text with two decimals and its unit, e.g. 1536 gives "1.50KB". */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format((double) size / (1024L * 1024)) + "MB";
		} else {
			return df.format((double) size / (1024L * 1024 * 1024)) + "GB";
		}
	}
}
