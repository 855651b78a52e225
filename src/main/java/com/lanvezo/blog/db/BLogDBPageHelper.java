/*
 * Manages a separate SQLite database with one page table whose rows hold a log key, a data string
 * and a session column. The session column is the primary key, so writing a row with an existing
 * session value can replace the old one. getInstance creates the shared instance on first call.
 * Any version change drops the table and recreates it, losing saved rows.
 */
package com.lanvezo.blog.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvezo.blog.BGlobal;

/**
 * @brief onUIHidden数据保存到数据库
 */
public class BLogDBPageHelper extends SQLiteOpenHelper{

    //页面统计信息数据表定义,只有上次启动的onUIHidden(app退出关闭)数据
    public static final String tab_name="pagedb";
    public static final String base_db_name ="app_page.db";
    public static final String action_name = "logkey";
    public static final String action_value = "data";
    public static final String session = "app_session_id";

    public static BLogDBPageHelper bLogDBPageHelper;

    public BLogDBPageHelper() {
        // Uses the same version constant as the main log database, so raising it rebuilds the
        // tables of both databases when each is next opened.
        super(BGlobal.mCtx, BGlobal.appid_Md5 + base_db_name, null,BGlobal.DBConstant.db_version);
    }

    public static BLogDBPageHelper getInstance() {
        if(null == bLogDBPageHelper) {
            bLogDBPageHelper = new BLogDBPageHelper();
        }
        return bLogDBPageHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder=new StringBuilder();
        builder.append("create table ");
        builder.append(tab_name);
        builder.append(" (");
        builder.append(action_name);
        builder.append(" text not null, ");
        builder.append(action_value);
        builder.append(" text not null,");
        builder.append(session);
        // The primary key on session is what lets replace in PageDBUtil.saveData overwrite the
        // earlier row for the same action and session.
        builder.append(" text not null primary key)");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + tab_name);
        onCreate(db);
    }
}
