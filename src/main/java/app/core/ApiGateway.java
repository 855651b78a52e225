package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.view.View;

/**
 * Holder shared by several callers (R8-merged); kind says which use an instance serves. kind 16
 * is the view binding of the detail control slot: root, content container (source), title text
 * (client), USB title row (converters) with its prefix (store) and suffix (cache) texts.
 */
public final class ApiGateway {
    public final int kind;
    public Object root;
    public Object source;
    public Object client;
    public Object store;
    public Object converters;
    public Object cache;

    public ApiGateway(View root, View contentContainer, View title, View usbPrefix, View usbRow, View usbSuffix, int kind) {
        this.kind = kind;
        this.root = root;
        this.source = contentContainer;
        this.client = title;
        this.store = usbPrefix;
        this.converters = usbRow;
        this.cache = usbSuffix;
    }

    /** The database a DAO instance runs on; null for the view bindings. */
    public Object database;
    /** Insert adapter of a DAO instance; null for the view bindings. */
    public EntityInsertAdapter insertAdapter;

    /** kind 8: DAO of the my_game table (AppDatabase_Impl.myGameDao). */
    public ApiGateway(AppDatabase_Impl database) {
        this.kind = 8;
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(database, 8);
    }
}
