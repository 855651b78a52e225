/*
 * Creates and upgrades one SQLite database, named from the app id hash plus a fixed suffix. The
 * database holds two tables with the same two text columns: one for default log entries and one
 * for stream entries. getInstance creates the shared instance on first call and hands it out after
 * that. onUpgrade drops both tables and rebuilds them, so any version change discards all stored
 * rows.
 */
package com.lanvezo.blog.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvezo.blog.BGlobal;

/**
 * @brief 数据库升级与管理
 */
public class BLogDBOpenHelper extends SQLiteOpenHelper{
    //BLogDB表定义
    public static final String tab_name="bLogdata";
    public static final String base_db_name ="_bestv.db";
    public static final String stream_tab_name="bLogdata_stream";
    public static final String action_name = "logkey";
    public static final String action_value="data";

    public static BLogDBOpenHelper bLogDBOpenHelper;

    /**
     * Builds the DDL shared by both tables; for bLogdata it yields: create table bLogdata (logkey
     * text not null, data text not null).
     */
    private static String getTableSql(String tableName){
        StringBuilder builder=new StringBuilder();
        builder.append("create table ");
        builder.append(tableName);
        builder.append(" (");
        builder.append(action_name);
        builder.append(" text not null, ");
        builder.append(action_value);
        builder.append(" text not null");
        builder.append(")");
        return builder.toString();
    }
    public BLogDBOpenHelper() {
        super(BGlobal.mCtx, BGlobal.appid_Md5 + base_db_name, null, BGlobal.DBConstant.db_version);
    }

    public static BLogDBOpenHelper getInstance() {
        if(null == bLogDBOpenHelper) {
            bLogDBOpenHelper = new BLogDBOpenHelper();
        }

        return bLogDBOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql=getTableSql(tab_name);
        String stream_sql=getTableSql(stream_tab_name);
        db.execSQL(sql);
        db.execSQL(stream_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, because onCreate's plain create table
        // would fail if either table still existed.
        db.execSQL("drop table if exists " + tab_name);
        db.execSQL("drop table if exists " + stream_tab_name);
        onCreate(db);
    }
}
