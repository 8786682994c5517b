package com.sd.clip.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

	/** Closes the cursor, then the database; either may be null. */
	public static void close(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
