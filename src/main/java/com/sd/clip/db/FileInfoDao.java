/*
 * Stores and reads records of backed-up files and of AES files in two SQLite tables opened through
 * MySQLHelper. Every public method first checks its arguments. It then holds MySQLHelper.LOCK_DB
 * while it opens a fresh helper, runs one query or a batch of inserts, and closes the cursor and
 * the database in a finally block. So calls from different threads run one after another, and no
 * connection outlives a call. Failures are caught inside each method and come back as null or
 * false instead of being thrown. Lookups match a stored file name exactly, and inserts only add
 * new rows.
 */
package com.sd.clip.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sd.clip.bean.AESFileInfo;
import com.sd.clip.bean.GeneralFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no state of its own; calls share only the lock and
 * the database file.
 */
public class FileInfoDao {
	
	/**
	 * Returns null when context is null, when no row has exactly this backup file name, or when
	 * the query throws.
	 */
	public static GeneralFileInfo getInfoByFileName(Context context,String fileName){
		GeneralFileInfo info = null;
		if(context != null ){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getReadableDatabase();
					StringBuffer sql = new StringBuffer();
					// Columns are selected in a fixed order so the cursor reads below can use
					// indexes 0 to 6; changing this list means changing those indexes too.
					sql.append(" select ").append(MySQLHelper.ORIGINAL_PATH).append(" , ").append(MySQLHelper.BACKUP_PATH)
					.append(" , ").append(MySQLHelper.FILE_TYPE).append(" , ").append(MySQLHelper.CREATE_TIME)
					.append(" , ").append(MySQLHelper.FILE_SIZE).append(" , ").append(MySQLHelper.ORIGINAL_FILE_NAME)
					.append(" , ").append(MySQLHelper.BACKUP_FILE_NAME)
					.append(" from ").append(MySQLHelper.FILE_INFO_TABLE).append(" where ").append(MySQLHelper.BACKUP_FILE_NAME)
					.append(" = ?");
					// The file name is bound as a selection argument rather than appended to the
					// SQL text.
					cursor = db.rawQuery(sql.toString(), new String[]{fileName});
					if(cursor != null && cursor.getCount() > 0){
						info = new GeneralFileInfo();
						// Each matching row overwrites the same object, so when the same name was
						// stored more than once the fields come from the last row read.
						while(cursor.moveToNext()){
							info.setOriginalPath(cursor.getString(0));
							info.setBackupPath(cursor.getString(1));
							info.setFileType(cursor.getString(2));
							info.setCreateTime(cursor.getLong(3));
							info.setFileSize(cursor.getFloat(4));
							info.setOriginalFileName(cursor.getString(5));
							info.setBackupFileName(cursor.getString(6));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Drops any partly filled object, so a failed read never returns an object
					// with only some fields set.
					info = null;
				}finally{
					// The cursor is closed before the database it was read from.
					if(cursor != null){
						cursor.close();
					}
					close(db);
				}
			}
		}
		return info;
	}
	
	/**
	 * Returns every row of the file info table, or null when the context is null, the table is
	 * empty or the query fails; callers must check for null rather than for an empty list.
	 */
	public static ArrayList<GeneralFileInfo> getAllInfos(Context context){
		ArrayList<GeneralFileInfo> list = null;
		if(context != null ){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getReadableDatabase();
					StringBuffer sql = new StringBuffer();
					sql.append(" select ").append(MySQLHelper.ORIGINAL_PATH).append(" , ").append(MySQLHelper.BACKUP_PATH)
					.append(" , ").append(MySQLHelper.FILE_TYPE).append(" , ").append(MySQLHelper.CREATE_TIME)
					.append(" , ").append(MySQLHelper.FILE_SIZE).append(" , ").append(MySQLHelper.ORIGINAL_FILE_NAME)
					.append(" , ").append(MySQLHelper.BACKUP_FILE_NAME)
					.append(" from ").append(MySQLHelper.FILE_INFO_TABLE);
					cursor = db.rawQuery(sql.toString(), null);
					GeneralFileInfo info ;
					if(cursor != null && cursor.getCount() > 0){
						list = new ArrayList<GeneralFileInfo>();
						while(cursor.moveToNext()){
							// A new object per row, unlike the single lookup above, so each list
							// entry keeps its own row's values.
							info = new GeneralFileInfo();
							info.setOriginalPath(cursor.getString(0));
							info.setBackupPath(cursor.getString(1));
							info.setFileType(cursor.getString(2));
							info.setCreateTime(cursor.getLong(3));
							info.setFileSize(cursor.getFloat(4));
							info.setOriginalFileName(cursor.getString(5));
							info.setBackupFileName(cursor.getString(6));
							list.add(info);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rows already collected before an exception are dropped along with the list.
					list = null;
				}finally{
					if(cursor != null){
						cursor.close();
					}
					close(db);
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns false for a null or empty list, or when a row was not stored. Rows are inserted one
	 * at a time without a transaction, so rows written before a failure stay in the table.
	 */
	public static boolean insert(Context context,List<GeneralFileInfo> datas){
		boolean result = false;
		if(context != null && datas != null && datas.size() != 0){
			SQLiteDatabase db = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getWritableDatabase();
					// Counts rows SQLite refused; the loop keeps going after a refusal, so later
					// rows are still tried.
					int failed = 0;
					for(GeneralFileInfo data : datas){
						ContentValues values = new ContentValues();
						values.put(MySQLHelper.ORIGINAL_PATH, data.getOriginalPath());
						values.put(MySQLHelper.BACKUP_PATH, data.getBackupPath());
						values.put(MySQLHelper.FILE_TYPE, data.getFileType());
						values.put(MySQLHelper.CREATE_TIME, data.getCreateTime());
						values.put(MySQLHelper.FILE_SIZE, data.getFileSize());
						values.put(MySQLHelper.ORIGINAL_FILE_NAME, data.getOriginalFileName());
						values.put(MySQLHelper.BACKUP_FILE_NAME, data.getBackupFileName());
						// SQLiteDatabase.insert reports a failed row by returning -1 instead of
						// throwing.
						if(db.insert(MySQLHelper.FILE_INFO_TABLE, null, values) == -1){
							failed++;
						}
					}
					// True only when every row was stored; for example three items with one
					// refused gives false even though two rows were written.
					result = failed == 0;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					close(db);
				}
			}
		}
		return result;
	}
	/**
	 * Adds one file record as a new row; calling it twice with the same backup file name stores
	 * two rows, which getInfoByFileName then resolves to the last one read.
	 */
	public static boolean insert(Context context,GeneralFileInfo data){
		boolean result = false;
		if(context != null && data != null){
			SQLiteDatabase db = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(MySQLHelper.ORIGINAL_PATH, data.getOriginalPath());
					values.put(MySQLHelper.BACKUP_PATH, data.getBackupPath());
					values.put(MySQLHelper.FILE_TYPE, data.getFileType());
					values.put(MySQLHelper.CREATE_TIME, data.getCreateTime());
					values.put(MySQLHelper.FILE_SIZE, data.getFileSize());
					values.put(MySQLHelper.ORIGINAL_FILE_NAME, data.getOriginalFileName());
					values.put(MySQLHelper.BACKUP_FILE_NAME, data.getBackupFileName());
					// As in the list version, a row that was not stored comes back as -1.
					result = db.insert(MySQLHelper.FILE_INFO_TABLE, null, values) != -1;
				}catch(Exception e){
					e.printStackTrace();
					result = false;
				}finally{
					close(db);
				}
			}
		}
		return result;
	}
	/**
	 * Removes every row of the file info table only, leaving the AES table untouched; returns
	 * false when the context is null or the statement throws, without printing the exception.
	 */
	public static boolean deleteAll(Context context){
		boolean result = false;
		if(context != null ){
			synchronized(MySQLHelper.LOCK_DB){
				SQLiteDatabase db = null;
				try {
					db = new MySQLHelper(context).getWritableDatabase();
					StringBuffer sql = new StringBuffer();
					sql.append("delete from ").append(MySQLHelper.FILE_INFO_TABLE);
					db.execSQL(sql.toString());
					// Success means the statement ran, which also holds when the table was already
					// empty.
					result = true;
				}catch (Exception e) {
					result = false;
				}finally {
					close(db);
				}
			}
		}
		return result;
	}
	
	/**
	 * Writes one row with three columns to the AES table, using the same lock, -1 check and
	 * closing as the other inserts.
	 */
	public static boolean insert(Context context,AESFileInfo data){
		boolean result = false;
		if(context != null && data != null){
			SQLiteDatabase db = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(MySQLHelper.ORIGINAL_PATH, data.getOriginalPath());
					values.put(MySQLHelper.AES_FILE_NAME, data.getAESName());
					values.put(MySQLHelper.AES_PATH, data.getAESPATH());
					result = db.insert(MySQLHelper.AES_FILE_INFO, null, values) != -1;
				}catch(Exception e){
					e.printStackTrace();
					result = false;
				}finally{
					close(db);
				}
			}
		}
		return result;
	}
	/**
	 * Uses the same exact match as getInfoByFileName, applied to AES_FILE_NAME. The last
	 * matching row wins, and null means either no match or an error.
	 */
	public static AESFileInfo getAESInfoByFileName(Context context,String fileName){
		AESFileInfo info = null;
		if(context != null ){
			SQLiteDatabase db = null;
			Cursor cursor = null;
			synchronized (MySQLHelper.LOCK_DB) {
				try {
					db = new MySQLHelper(context).getReadableDatabase();
					StringBuffer sql = new StringBuffer();
					sql.append(" select ").append(MySQLHelper.ORIGINAL_PATH).append(" , ").append(MySQLHelper.AES_FILE_NAME)
					.append(" , ").append(MySQLHelper.AES_PATH)
					.append(" from ").append(MySQLHelper.AES_FILE_INFO).append(" where ").append(MySQLHelper.AES_FILE_NAME)
					.append(" = ?");
					cursor = db.rawQuery(sql.toString(), new String[]{fileName});
					if(cursor != null && cursor.getCount() > 0){
						info = new AESFileInfo();
						while(cursor.moveToNext()){
							info.setOriginalPath(cursor.getString(0));
							info.setAESName(cursor.getString(1));
							info.setAESPATH(cursor.getString(2));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					info = null;
				}finally{
					if(cursor != null){
						cursor.close();
					}
					close(db);
				}
			}
		}
		return info;
	}
	
	/**
	 * Accepts null because every finally block calls it, including when opening the database threw
	 * before db was assigned.
	 */
	private static void close(SQLiteDatabase db){
		if(db != null){
			db.close();
		}
	}
}
