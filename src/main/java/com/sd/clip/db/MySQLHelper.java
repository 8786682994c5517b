/*
 * Holds the database name, version, table names and column names that FileInfoDao uses, and
 * creates the two tables the first time the database is opened. The column-name constants appear
 * both in the CREATE statements here and in the DAO's queries and inserts, so one constant drives
 * both.
 */
package com.sd.clip.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLHelper extends SQLiteOpenHelper{
	
	/**
	 * Shared monitor that every FileInfoDao method synchronizes on, so only one helper works on
	 * the database file at a time.
	 */
	public static final String LOCK_DB = "lock_db";
	public static final String ID = "_ID";
	
	public static String DB_NAME = "FILE_DB";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open of an existing
	 * database.
	 */
	private static int DB_VERSION = 1;
	public static String FILE_INFO_TABLE = "file_info_table";
	public static String AES_FILE_INFO = "aes_file_info";
	
	public static String ORIGINAL_PATH = "original_path";
	public static String BACKUP_PATH = "backup_path";
	public static String FILE_TYPE = "file_type";
	public static String CREATE_TIME = "create_time";
	public static String FILE_SIZE = "file_size";
	public static String ORIGINAL_FILE_NAME = "original_file_name";
	public static String BACKUP_FILE_NAME = "backup_file_name";
	
	public static String AES_FILE_NAME = "aes_file_name";
	public static String AES_PATH = "aes_path";
	
	public MySQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public MySQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Each table gets an autoincrement _ID key, so rows with identical file data can coexist.
		sql.append("CREATE TABLE IF NOT EXISTS ")
		.append(FILE_INFO_TABLE)
		.append(" ( ")
		.append(ID)
		.append("  integer primary key autoincrement,")
		.append(ORIGINAL_PATH).append(" text , ")
		.append(BACKUP_PATH).append(" text , ")
		.append(FILE_TYPE).append(" text ,")
		.append(CREATE_TIME).append(" integer ,")
		.append(FILE_SIZE).append(" text ,")
		.append(ORIGINAL_FILE_NAME).append(" text ,")
		.append(BACKUP_FILE_NAME).append(" text ")
		.append(" ) ");
		
		db.execSQL(sql.toString());
		
		StringBuffer aesSql = new StringBuffer();
		aesSql.append("CREATE TABLE IF NOT EXISTS ")
		.append(AES_FILE_INFO).append(" ( ")
		.append(ID)
		.append("  integer primary key autoincrement,")
		.append(ORIGINAL_PATH).append(" text , ")
		.append(AES_FILE_NAME).append(" text , ")
		.append(AES_PATH).append(" text ")
		.append(" ) ");
		db.execSQL(aesSql.toString());
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the file info table is dropped and its rows lost; onCreate then recreates it, while
		// the AES table keeps its rows because its CREATE uses IF NOT EXISTS.
		if(oldVersion <newVersion){
			StringBuffer sql = new StringBuffer();
			sql.append("drop table " + FILE_INFO_TABLE);
			db.execSQL(sql.toString());
			onCreate(db);
		}
	}

}
