/*
 * Deletes entries at the top of external storage whose names are listed in the filepath column of
 * a bundled SQLite database, working on a background thread and reporting the end on the main
 * thread. The shared instance copies that database out of the assets on first use and then opens
 * it read-only. A CancelController is checked between entries; onDestroy cancels it and drops the
 * listener, and startClearOperation replaces it.
 */
package com.sd.clip.model.home;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sd.clip.model.backup.CancelController;
import com.sd.clip.model.backup.FileCopyUtil;
import com.sd.clip.util.DBUtil;
import com.sd.clip.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ClearDataModel {
	private static final String DATABASE_PATH = "data/data/com.velneria.sdclip/"
			+ "clearpath.db";

	private static ClearDataModel instance;

	private OnClearDataListener listener;

	private Handler handler = new Handler(Looper.getMainLooper());

	private CancelController mController = new CancelController();

	private boolean isCleaning;

	private ClearDataModel() {

	}

	/**
	 * Creates the shared instance on the first call.
	 */
	public static final ClearDataModel getInstance() {
		if (instance == null) {
			instance = new ClearDataModel();
		}
		return instance;
	}

	/**
	 * Any exception is printed and the paths read so far, possibly none, are returned; if
	 * openDatabase gives null, the query throws and the list stays empty.
	 */
	private List<String> queryCacheFilePath(Context context) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String tableName = "softdetail";
		try {

			db = openDatabase(context);

			cursor = db.query(tableName, new String[] { "filepath" }, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				String filePath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				list.add(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(db, cursor);
		}
		return list;
	}

	private void doClearOperation(Context context) {

		List<String> list = queryCacheFilePath(context);

		File root = Environment.getExternalStorageDirectory().getAbsoluteFile();

		File[] files = root.listFiles();

		if (files != null) {
			for (File file : files) {
				if (mController.isCanceled()) {
					break;
				}
				// Only direct children of the root are compared, as "/" plus the name, so a stored
				// "/abc" matches the entry abc at the root.
				if (list.contains("/" + file.getName())) {
					deleteFile(file);
				}
			}
		}
	}

	/**
	 * Children are deleted before the directory itself, since File.delete fails on a non-empty
	 * directory; a cancel returns before the directory is deleted.
	 */
	public void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();

			if (files == null || files.length == 0) {
			} else {
				for (File f : files) {
					if (mController.isCanceled()) {
						return;
					}

					deleteFile(f);
				}
			}
		}
		file.delete();
	}

	public void startClearOperation(final Context context) {
		isCleaning = true;
		// a new clear is not held back by the cancel of an earlier one
		mController = new CancelController();
		new Thread() {
			public void run() {
				long startTime = System.currentTimeMillis();
				doClearOperation(context);
				long endTime = System.currentTimeMillis();
				// For a clear that took 12000 ms the delay becomes 18000 ms; one that took over
				// 30000 ms gets no delay.
				long detalTime = endTime - startTime;
				// keep the cleaning state visible for at least 30 seconds
				detalTime = 30000 - detalTime > 0 ? 30000 - detalTime : 0;
				// handler uses the main looper, so the reset, the saved clear time and the
				// listener all run there; the listener is read only then, so an onDestroy before
				// that drops the callback.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						isCleaning = false;
						PreferenceUtil.getInstance()
						.setLastClearTimePreferenceValue(System.currentTimeMillis());
						if (listener != null) {
							listener.onClearEnded();
						}
					}
				}, detalTime);

			};
		}.start();
	}

	public void setOnClearDataListener(OnClearDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops the listener so that no end callback reaches a destroyed screen, and cancels any clear
	 * in progress; the next startClearOperation runs in full.
	 */
	public void onDestroy() {
		listener = null;
		mController.cancel();
	}

	public boolean isCleaning() {
		return isCleaning;
	}

	/**
	 * When the database file is missing, the asset is copied to it and the method calls itself
	 * once more to open the copy; an IOException during the copy returns null.
	 */
	public synchronized SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = null;
		File file = new File(DATABASE_PATH);

		if (file.exists()) {
			db = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
					SQLiteDatabase.OPEN_READONLY);
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// copy the bundled database out of the assets on first use
			AssetManager asset = context.getAssets();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = asset.open("clearpath.db");
				out = new FileOutputStream(file);
				FileCopyUtil.writeFile(in, out, null, null);
			} catch (IOException e) {
				e.printStackTrace();
				return db;
			} finally {
				FileCopyUtil.close(in);
				FileCopyUtil.close(out);
			}
			db = openDatabase(context);
		}
		return db;
	}

	public interface OnClearDataListener {
		public void onClearEnded();
	}

}
