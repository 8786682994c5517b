/*
 * Stand-in for the Android system media provider (MediaStore, authority "media"), which
 * Robolectric does not have. Written from the app's own queries only (Utils, ShareFileUtil,
 * MediaStoreUtil): it lists the files really on the storage volumes in a SQLite "files" table,
 * rescanned on every media query, and serves the URIs and columns those callers use.
 * Register it in the host: Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {

	private static final int IMAGES = 1;
	private static final int AUDIO = 2;
	private static final int VIDEO = 3;
	private static final int FILES = 4;
	private static final int ALBUM_ID = 5;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "*/images/media", IMAGES);
		MATCHER.addURI("media", "*/audio/media", AUDIO);
		MATCHER.addURI("media", "*/video/media", VIDEO);
		MATCHER.addURI("media", "*/file", FILES);
		MATCHER.addURI("media", "*/audio/albums/#", ALBUM_ID);
	}

	/**
	 * Column order of a query without projection. ShareFileUtil and Utils read these two views by
	 * position (images: 1 _data, 2 _size, 3 _display_name, 4 mime_type, 5 title; video: 1 _data,
	 * 2 _display_name, 3 _size, 4 mime_type), as the system provider orders them.
	 */
	private static final String[] IMAGES_COLUMNS = { "_id", "_data", "_size", "_display_name",
			"mime_type", "title", "date_added", "date_modified" };
	private static final String[] VIDEO_COLUMNS = { "_id", "_data", "_display_name", "_size",
			"mime_type", "date_added", "date_modified", "title", "duration" };

	/** File extension -> MIME type, for the types the app's selections look at. */
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();
	static {
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("jpeg", "image/jpeg");
		MIME_TYPES.put("png", "image/png");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("bmp", "image/bmp");
		MIME_TYPES.put("webp", "image/webp");
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("wav", "audio/x-wav");
		MIME_TYPES.put("amr", "audio/amr");
		MIME_TYPES.put("aac", "audio/aac");
		MIME_TYPES.put("m4a", "audio/mp4");
		MIME_TYPES.put("ogg", "audio/ogg");
		MIME_TYPES.put("flac", "audio/flac");
		MIME_TYPES.put("wma", "audio/x-ms-wma");
		MIME_TYPES.put("mp4", "video/mp4");
		MIME_TYPES.put("3gp", "video/3gpp");
		MIME_TYPES.put("avi", "video/avi");
		MIME_TYPES.put("flv", "video/x-flv");
		MIME_TYPES.put("rmvb", "video/vnd.rn-realvideo");
		MIME_TYPES.put("mkv", "video/x-matroska");
		MIME_TYPES.put("mov", "video/quicktime");
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("zip", "application/zip");
		MIME_TYPES.put("apk", "application/vnd.android.package-archive");
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " _data TEXT UNIQUE, _size INTEGER, date_added INTEGER,"
						+ " date_modified INTEGER, mime_type TEXT, media_type INTEGER,"
						+ " title TEXT, title_key TEXT, _display_name TEXT, duration INTEGER,"
						+ " artist TEXT, album_id INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			return null;
		}
		if (match == ALBUM_ID) {
			// The files carry no album art.
			return new MatrixCursor(projection);
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// The stub walks the storage volumes on every query. The system media provider does not
		// scan files per query but serves what its scanner has indexed.
		rescan(db);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("files");
		if (match != FILES) {
			qb.appendWhere("media_type=?");
			selectionArgs = prepend(String.valueOf(mediaTypeOf(match)), selectionArgs);
		}
		if (projection == null && match == IMAGES) {
			projection = IMAGES_COLUMNS;
		} else if (projection == null && match == VIDEO) {
			projection = VIDEO_COLUMNS;
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		try {
			return copy(c);
		} finally {
			c.close();
		}
	}

	/** The app deletes rows of the files table only (Utils.deleteFile2, after deleting the file). */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		// The URI is ignored: rows are deleted from the whole files table whatever media type or
		// volume the URI names. The system provider limits deletion to the URI's collection.
		return mHelper.getWritableDatabase().delete("files", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI, unlike the system media provider, which reports the collection's
		// MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Always throws here, whereas the system media provider inserts a row.
		throw new UnsupportedOperationException("insert is not used by the app: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Always throws here, whereas the system media provider updates the matching rows.
		throw new UnsupportedOperationException("update is not used by the app: " + uri);
	}

	private static int mediaTypeOf(int match) {
		switch (match) {
		case IMAGES:
			return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		case AUDIO:
			return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
		default:
			return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		}
	}

	private static String[] prepend(String first, String[] args) {
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		all[0] = first;
		for (int i = 0; i < n; i++) {
			all[i + 1] = args[i];
		}
		return all;
	}

	/**
	 * Copies the rows out as a cross-process cursor would: the result is complete when the lock is
	 * released, and column lookup ignores case (ShareFileUtil asks for "_ID").
	 */
	private static Cursor copy(Cursor c) {
		String[] names = c.getColumnNames();
		MatrixCursor out = new MatrixCursor(names, c.getCount());
		while (c.moveToNext()) {
			Object[] row = new Object[names.length];
			for (int i = 0; i < names.length; i++) {
				switch (c.getType(i)) {
				case Cursor.FIELD_TYPE_INTEGER:
					row[i] = c.getLong(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					row[i] = c.getDouble(i);
					break;
				case Cursor.FIELD_TYPE_STRING:
					row[i] = c.getString(i);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					row[i] = c.getBlob(i);
					break;
				default:
					row[i] = null;
					break;
				}
			}
			out.addRow(row);
		}
		return out;
	}

	/** Roots of the mounted storage volumes and the primary external storage. */
	private Set<File> volumeRoots() {
		Set<File> roots = new LinkedHashSet<File>();
		StorageManager sm = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
		if (sm != null) {
			for (StorageVolume v : sm.getStorageVolumes()) {
				String state = v.getState();
				if (v.getDirectory() != null && (Environment.MEDIA_MOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
					roots.add(v.getDirectory().getAbsoluteFile());
				}
			}
		}
		File primary = Environment.getExternalStorageDirectory();
		if (primary != null && primary.isDirectory()) {
			roots.add(primary.getAbsoluteFile());
		}
		return roots;
	}

	private static void walk(File dir, Map<String, File> found) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				walk(f, found);
			} else if (f.isFile()) {
				found.put(f.getAbsolutePath(), f);
			}
		}
	}

	/** Brings the files table in line with what is on the volumes now. */
	private void rescan(SQLiteDatabase db) {
		Map<String, File> found = new HashMap<String, File>();
		for (File root : volumeRoots()) {
			walk(root, found);
		}
		long now = System.currentTimeMillis() / 1000;
		db.beginTransaction();
		try {
			Cursor c = db.query("files", new String[] { "_id", "_data", "_size", "date_modified" },
					null, null, null, null, null);
			try {
				while (c.moveToNext()) {
					String id = c.getString(0);
					File f = found.remove(c.getString(1));
					if (f == null) {
						db.delete("files", "_id=?", new String[] { id });
					} else if (f.length() != c.getLong(2) || f.lastModified() / 1000 != c.getLong(3)) {
						ContentValues v = new ContentValues();
						v.put("_size", f.length());
						v.put("date_modified", f.lastModified() / 1000);
						db.update("files", v, "_id=?", new String[] { id });
					}
				}
			} finally {
				c.close();
			}
			for (File f : found.values()) {
				db.insert("files", null, rowFor(f, now));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static ContentValues rowFor(File f, long now) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		String title = dot > 0 ? name.substring(0, dot) : name;
		String mime = dot >= 0 ? MIME_TYPES.get(name.substring(dot + 1).toLowerCase()) : null;
		int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
		if (mime != null && mime.startsWith("image/")) {
			mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		} else if (mime != null && mime.startsWith("audio/")) {
			mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
		} else if (mime != null && mime.startsWith("video/")) {
			mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		}
		ContentValues v = new ContentValues();
		v.put("_data", f.getAbsolutePath());
		v.put("_size", f.length());
		v.put("date_added", now);
		v.put("date_modified", f.lastModified() / 1000);
		v.put("mime_type", mime);
		v.put("media_type", mediaType);
		v.put("title", title);
		v.put("title_key", title.toLowerCase());
		v.put("_display_name", name);
		return v;
	}
}
