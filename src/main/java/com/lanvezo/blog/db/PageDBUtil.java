/*
 * Keeps the last page-hide event in the page database so a later start can read it back as an
 * app-exit entry. onUIHidden gathers the base parameters plus timing fields. saveData stores them
 * as JSON under a session key that joins the action name with the given session id or the app
 * start time, replacing any row with the same key. getAppExit reads one such row, relabels it
 * appExit, and then deletes all onUIHidden rows.
 */
package com.lanvezo.blog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.util.LogUtil;
import com.lanvezo.blog.util.ModelUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * @brief onUIHidden数据数据库操作
 *
 */
public class PageDBUtil {
    public static String TB_NAME = BLogDBPageHelper.tab_name;
    public static String actionName = BLogDBPageHelper.action_name;
    public static String actionValue = BLogDBPageHelper.action_value;

    public final static SQLiteDatabase pageDB = BLogDBPageHelper.getInstance().getWritableDatabase();

    /**
     * 插入，如果存在则替换
     */
    public static void saveData(String actionNameValue, Map<String, String> dataparams) {
        pageDB.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(actionName, actionNameValue);
            String jsonValue = ModelUtil.getJson(dataparams);
            contentValues.put(actionValue, jsonValue);

            // With no session in the params and appStartTime 5000, the key becomes
            // onUIHidden_5000, so repeated calls in one run overwrite a single row.
            String session = dataparams.containsKey(BLogDBPageHelper.session)?dataparams
                    .get(BLogDBPageHelper.session):(BGlobal.appStartTime+"");

            contentValues.put(BLogDBPageHelper.session ,(actionNameValue+"_"+session));
            pageDB.replace(TB_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                pageDB.setTransactionSuccessful();
                pageDB.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onUIHidden() {
        Map<String, String> dataparams = new TreeMap<String, String>();
        dataparams.putAll(BGlobal.getBaseParams());
        long utcTime = System.currentTimeMillis();
        dataparams.put("timestamp", String.valueOf(utcTime));
        dataparams.put("log_time", String.valueOf(utcTime/1000));
        // Whole seconds since app start: 125400 ms elapsed gives 125 after integer division.
        dataparams.put("app_live_time", (System.currentTimeMillis()-BGlobal.appStartTime)/1000+"");
        saveData("onUIHidden", dataparams);
    }

    public static Map<String, String> getAppExit(){
        Cursor cursor = null;
        Map<String, String> conMap = new TreeMap<String, String>();

        try {
            // Only the first matching row is read; any other onUIHidden rows are removed unread by
            // the delete below.
            cursor = pageDB.query(TB_NAME,null,actionName+"=?",new String[]{"onUIHidden"},null,null,null);
            if(cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(actionValue));
                conMap.put(actionName, "appExit");
                conMap.put(actionValue, value);
                cursor.close();
            }

            pageDB.delete(TB_NAME, actionName+"=?", new String[]{"onUIHidden"});
        } catch(Exception e) {
            LogUtil.e(e.toString());
        } finally {
            // Returning from finally discards any exception, so callers get an empty map when no
            // row was found or the query failed.
            return conMap;
        }
    }

}
