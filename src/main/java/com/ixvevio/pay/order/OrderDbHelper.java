/*
 * Opens or creates the "shafa_order.db" SQLite file at schema version 1 by default. When the file
 * is first created, it builds the table from the SQL that OrderSchema supplies.
 */
package com.ixvevio.pay.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "shafa_order.db";

    public OrderDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not yet exist, so schema changes do not reach
        // devices that already have the file.
        db.execSQL(OrderSchema.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
