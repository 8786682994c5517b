package com.sd.clip.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands restored files to the media scanner so that they show in the media lists.
 */
public class SingleMediaScanner {

	private static SingleMediaScanner instance;
	private Context mContext;

	private SingleMediaScanner(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized SingleMediaScanner getInstance(Context context) {
		if (instance == null) {
			instance = new SingleMediaScanner(context);
		}
		return instance;
	}

	/** mime may be null: the scanner then takes the type from the file name. */
	public void scanFile(String path, String mime) {
		MediaScannerConnection.scanFile(mContext, new String[] { path },
				mime == null ? null : new String[] { mime }, null);
	}
}
