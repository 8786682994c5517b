/*
 * Stand-in for the Android system contacts provider (ContactsContract, authority
 * "com.android.contacts"), which Robolectric does not have. Written from the app's own calls
 * only (MediaStoreUtil, ContactEntity, ShareFileUtil): it stores the raw contacts and data rows
 * the app inserts in SQLite and answers the app's queries on RawContacts, Data, Phone and
 * StructuredPostal.
 * Register it in the host: Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public class ContactsProvider extends ContentProvider {

	private static final int RAW_CONTACTS = 1;
	private static final int DATA = 2;
	private static final int PHONES = 3;
	private static final int POSTALS = 4;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI("com.android.contacts", "data", DATA);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("com.android.contacts", "data/postals", POSTALS);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " display_name TEXT, deleted INTEGER DEFAULT 0)");
				// data1: name / number / email address; data2: type; data4 street, data7 city,
				// data9 postcode, data10 country (StructuredPostal).
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT,"
						+ " data4 TEXT, data7 TEXT, data9 TEXT, data10 TEXT)");
				// Every data row carries its contact's display name, as in the system provider.
				db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, raw_contact_id,"
						+ " mimetype, data1, data2, data4, data7, data9, data10,"
						+ " raw_contacts.display_name AS display_name"
						+ " FROM data JOIN raw_contacts ON (data.raw_contact_id = raw_contacts._id)");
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
		int match = MATCHER.match(uri);
		if (match != RAW_CONTACTS && match != DATA && match != PHONES && match != POSTALS) {
			return null;
		}
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(match == RAW_CONTACTS ? "raw_contacts" : "view_data");
		if (match == PHONES) {
			qb.appendWhere("mimetype=?");
			selectionArgs = prepend(Phone.CONTENT_ITEM_TYPE, selectionArgs);
		} else if (match == POSTALS) {
			qb.appendWhere("mimetype=?");
			selectionArgs = prepend(StructuredPostal.CONTENT_ITEM_TYPE, selectionArgs);
		}
		return qb.query(mHelper.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			return ContentUris.withAppendedId(RawContacts.CONTENT_URI,
					db.insert("raw_contacts", "_id", values));
		case DATA:
			long id = db.insert("data", null, values);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
				ContentValues name = new ContentValues();
				name.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
				db.update("raw_contacts", name, "_id=?",
						new String[] { values.getAsString(Data.RAW_CONTACT_ID) });
			}
			return ContentUris.withAppendedId(Data.CONTENT_URI, id);
		default:
			throw new UnsupportedOperationException("insert is not used by the app: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the system contacts provider, which reports a MIME type
		// for its raw contact and data URIs.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Always throws in this stub, whereas the system contacts provider deletes the matching
		// rows.
		throw new UnsupportedOperationException("delete is not used by the app: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Always throws here, whereas the system contacts provider updates the matching rows.
		throw new UnsupportedOperationException("update is not used by the app: " + uri);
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
}
