/*
 * Reads, inserts and deletes rows in the two log tables of the database opened by
 * BLogDBOpenHelper. TYPE_STREAM picks the stream table and TYPE_DEFAULT the default table; any
 * other type does nothing, and reads then return an empty list. Every method shares one writable
 * handle opened when the class is first loaded, so BGlobal's context and app id hash must be set
 * before first use. Rows travel as maps keyed by the column names logkey and data, and errors are
 * caught and logged rather than thrown.
 */
package com.lanvezo.blog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 
 * @brief 数据库操作
 */
public class DBUtil {
	/**
	 * Opened in the static initializer; if opening fails, class initialization fails and every
	 * later use of DBUtil throws.
	 */
	public final static SQLiteDatabase db = BLogDBOpenHelper.getInstance().getWritableDatabase();
	public static String TB_NAME = BLogDBOpenHelper.tab_name;
	public static String STREAM_TB_NAME = BLogDBOpenHelper.stream_tab_name;
	public static String actionName = BLogDBOpenHelper.action_name;
	public static String actionValue = BLogDBOpenHelper.action_value;

	/**
	 * Deletes every row of the chosen table; the row count is only logged.
	 */
	public static void clearDbData(BGlobal.UploadType uploadType) {
		try {
			int deleteCount = 0;
			if(uploadType == BGlobal.UploadType.TYPE_STREAM) {
				deleteCount = db.delete(STREAM_TB_NAME, null, null);
				LogUtil.e("clearDbData-->count:" +deleteCount);
			} else if(uploadType == BGlobal.UploadType.TYPE_DEFAULT) {
				deleteCount = db.delete(TB_NAME, null, null);
				LogUtil.e("clearDbData-->count:" +deleteCount);
			}
		} catch(Exception e) {
			LogUtil.e(e.toString());
		}
	}

	/**
	 * Matches rows whose data column equals the given string exactly, passed as a bound argument
	 * rather than placed in the SQL text.
	 */
	public static List<Map<String, String>> queryByActionValue(BGlobal.UploadType uploadType, String actionValueForWhere) {
		Cursor cursor = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			if (uploadType == BGlobal.UploadType.TYPE_STREAM) {
				cursor = db.query(STREAM_TB_NAME, new String[]{actionName, actionValue}, actionValue + "=?", new String[]{actionValueForWhere}, null, null, null);
			} else if (uploadType == BGlobal.UploadType.TYPE_DEFAULT) {
				cursor = db.query(TB_NAME, new String[]{actionName, actionValue}, actionValue + "=?", new String[]{actionValueForWhere}, null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A TreeMap iterates its keys in sorted order, so data comes before logkey.
					Map<String, String> conMap = new TreeMap<String, String>();
					String action = cursor.getString(cursor.getColumnIndex(actionName));
					String value = cursor.getString(cursor.getColumnIndex(actionValue));
					conMap.put(actionName, action);
					conMap.put(actionValue, value);
					list.add(conMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
		} finally {
			try {
				if(cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Reads the whole table with no order clause, so row order is whatever SQLite returns.
	 */
	public static List<Map<String, String>> getAllData(BGlobal.UploadType uploadType){
		Cursor cursor = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			if(uploadType == BGlobal.UploadType.TYPE_STREAM) {
				cursor = db.query(STREAM_TB_NAME, null, null, null, null, null, null);
			}else if(uploadType == BGlobal.UploadType.TYPE_DEFAULT){
				cursor = db.query(TB_NAME, null, null, null, null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Map<String, String>conMap = new TreeMap<String, String>();
					String action = cursor.getString(cursor.getColumnIndex(actionName));
					String value = cursor.getString(cursor.getColumnIndex(actionValue));

					conMap.put(actionName, action);
					conMap.put(actionValue, value);
					list.add(conMap);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
		}
		finally {
			try {
				if(cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	public static void save2DB(BGlobal.UploadType uploadType, Map<String, String> params) {
		db.beginTransaction();
		try {
			//ContentValues类似于HashMap
			ContentValues cValue = new ContentValues();
			cValue.put(actionName, params.get(actionName));
			cValue.put(actionValue, params.get(actionValue));

			if(uploadType == BGlobal.UploadType.TYPE_STREAM) {
				db.insert(STREAM_TB_NAME, null, cValue);
			}else if(uploadType == BGlobal.UploadType.TYPE_DEFAULT){
				db.insert(TB_NAME, null, cValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// Success is marked even after an exception, so any inserts done before the
				// failure are committed rather than rolled back.
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts all entries inside one transaction, so the batch is written together.
	 */
	public static void save2DBs(BGlobal.UploadType uploadType, List<Map<String, String>> imgList) {
		db.beginTransaction();
		try {
			ArrayList<Map<String, String>> newList = new ArrayList<Map<String, String>>();
			for(Map<String, String> map : imgList) {
				newList.add(map);
			}
			// The caller's list is emptied before the inserts run, so entries that fail to insert
			// are not left in it.
			imgList.clear();
			for(Map<String, String> params : newList){
				ContentValues cValue = new ContentValues();
				cValue.put(actionName, params.get(actionName));
				cValue.put(actionValue, params.get(actionValue));

				if(uploadType == BGlobal.UploadType.TYPE_STREAM) {
					db.insert(STREAM_TB_NAME, null, cValue);
				} else if(uploadType == BGlobal.UploadType.TYPE_DEFAULT){
					db.insert(TB_NAME, null, cValue);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes by the data column only, so every row whose data equals this entry's data is
	 * removed, duplicates included; the logkey value appears only in the log line.
	 */
	public static void deleteByActionValue(BGlobal.UploadType uploadType, Map<String, String> params) {
		try {
			int deleteCount = 0;
			String value = params.get(actionName);
			String uid = params.get(actionValue);
			if(uploadType == BGlobal.UploadType.TYPE_STREAM) {
				deleteCount = db.delete(STREAM_TB_NAME,  actionValue + "=?", new String[]{uid});
				LogUtil.e("deleteByActionValue-->delete count:"+deleteCount +"," + value + "=" + uid);
			}else if(uploadType == BGlobal.UploadType.TYPE_DEFAULT){
				deleteCount = db.delete(TB_NAME, actionValue + "=?", new String[]{uid});
				LogUtil.e("deleteByActionValue-->delete count:"+deleteCount +"," + value + "=" + uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry is deleted separately and outside any transaction; an empty list deletes nothing.
	 */
	public static void deleteByActionValue(BGlobal.UploadType uploadType, List<Map<String, String>> paramsList) {
		try {
			for(Map<String, String> params : paramsList) {
				deleteByActionValue(uploadType, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
