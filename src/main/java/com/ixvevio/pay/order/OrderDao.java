/*
 * Stores payment order identifiers in a local SQLite table named "orders" and reads them back as a
 * list, through one process-wide instance created lazily by getInstance. The insert and query
 * paths share a single OrderDbHelper, which opens the database on first use. Failures are printed
 * and turned into null or false rather than thrown.
 */
package com.ixvevio.pay.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrderDao {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile OrderDao instance;
    private OrderDbHelper dbHelper;
    private Context context;


    private OrderDao(Context c) {
        context = c;
        dbHelper = new OrderDbHelper(context);
    }

    public List<String> queryOrderIds() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("orders",
                    new String[]{"_order"},
                    null, null, null, null, null);
            // Returns null, not an empty list, both when the table has no rows and when the query
            // throws, so callers must handle null.
            if (cursor != null && cursor.getCount() > 0) {
                List<String> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String order = cursor.getString(0);
                    list.add(order);
                }
                return list;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including after the list has been returned, so the cursor never
            // outlives the call.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean insertOrder(String order) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_order", order);
            // SQLiteDatabase.insert reports failure as -1 instead of throwing, which is turned
            // into false here.
            long rc = db.insert("orders", "", values);
            return rc != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the Context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static OrderDao getInstance(Context c) {
        if (instance == null) {
            synchronized (OrderDao.class) {
                if (instance == null) {
                    instance = new OrderDao(c);
                }
            }
        }
        return instance;
    }
}
