/*
 * Stand-in for the Android system SMS provider (authority "sms", content://sms/), which
 * Robolectric does not have. Written from the app's own calls only (MediaStoreUtil,
 * ShareFileUtil, Utils): a SQLite "sms" table with the columns the app reads and writes,
 * answering its query and insert.
 * Register it in the host: Robolectric.setupContentProvider(SmsProvider.class, "sms").
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmsProvider extends ContentProvider {

	private static final Uri CONTENT_URI = Uri.parse("content://sms");

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "mmssms.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " address TEXT, date INTEGER, read INTEGER,"
						+ " status INTEGER, type INTEGER, body TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return mHelper.getReadableDatabase().query("sms", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert("sms", null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete is not used by the app: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update is not used by the app: " + uri);
	}
}
