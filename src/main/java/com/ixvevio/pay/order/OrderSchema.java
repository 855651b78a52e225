/*
 * Table name, order column and the CREATE statement for the local order store.
 */
package com.ixvevio.pay.order;

/** The local order table: one row per order id the server created. */
public final class OrderSchema {

    public static final String TABLE = "orders";
    public static final String COLUMN_ORDER = "_order";

    private OrderSchema() {
    }

    /**
     * IF NOT EXISTS makes the statement harmless when the table already exists; _id is assigned
     * automatically.
     */
    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ORDER + " TEXT)";
    }
}
