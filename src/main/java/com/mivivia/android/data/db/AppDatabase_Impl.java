/*
 * Room database implementation for the file wps_tv_cache.db. It builds the SQLite open helper and
 * hands table creation and schema checks to ContentAdapter. It registers nine tables with the
 * invalidation tracker. Each DAO accessor builds one object on first use, passes this database to
 * its constructor and caches it in a volatile field, so later calls get the same instance. Room's
 * base class calls the helper callbacks, clearAllTables and the migration and type-converter
 * queries.
 */
package com.mivivia.android.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.ApiGateway;
import app.core.ContentAdapter;
import app.core.DataHolder;
import app.core.DatabaseHolder;
import app.core.GameLibraryGameDao;
import app.core.MultiStateHolder;
import app.core.ZlMultiHelper;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Null until cacheMetaDao() is first called. It is volatile so the unlocked first check sees a
     * fully built DataHolder.
     */
    public volatile DataHolder cacheMetaDao;

    @Override
    public final DataHolder cacheMetaDao() {
        // Double-checked locking: the unlocked read serves later calls without taking the lock.
        // The second check under the lock stops two threads that both passed the first check from
        // each building a DataHolder.
        if (this.cacheMetaDao != null) {
            return this.cacheMetaDao;
        }

        synchronized(this) {
        if(this.cacheMetaDao == null)  {
            this.cacheMetaDao = new DataHolder(this);
        }

        return this.cacheMetaDao;
        }
    }

    /**
     * Filled lazily by featuredPageDao(), with the same double-checked pattern every accessor here
     * uses.
     */
    public volatile MultiStateHolder featuredPageDao;

    @Override
    public final MultiStateHolder featuredPageDao() {
        if (this.featuredPageDao != null) {
            return this.featuredPageDao;
        }

        synchronized(this) {
        if(this.featuredPageDao == null) {
            this.featuredPageDao = new MultiStateHolder(this);
        }

        return this.featuredPageDao;
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views are tracked, so both maps stay empty.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Observers are notified only for the names listed here. They are the same nine names as
        // TABLES.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache_meta", "featured_page", "fixed_pages", "game_lib_category_group", "game_lib_category_tab", "game_lib_game", "game_lib_game_tag", "game_detail", "my_game");
    }
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate for schema version 1. The string passed after it is the identity hash Room
        // checks against the one stored in the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                ContentAdapter.createTables(db);
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Drops every table for a destructive migration, then tells each registered
                // callback. IF EXISTS keeps a partly created file from failing the drop.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialized on this
                // connection, and both happen before user callbacks run, so callbacks see a ready
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // An invalid result makes Room refuse to open the database.
                return ContentAdapter.validateSchema(db);
            }
        }, "f500619a0bb7d3a55c4fec1c9a371614");
        final String name = "wps_tv_cache.db";
        // The configuration carries the file name and the Room callback. The factory chosen in the
        // builder config then creates the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /** Every table of this database, in the order createTables makes them. */
    private static final String[] TABLES = {"cache_meta", "featured_page", "fixed_pages", "game_lib_category_group", "game_lib_category_tab", "game_lib_game", "game_lib_game_tag", "game_detail", "my_game"};

    @Override
    public final void clearAllTables() {
        // Deletes every row in one transaction; the tables themselves stay.
        super.assertNotMainThread();
        // Getting the writable database opens it, which runs the create or migrate callbacks first
        // if the file needs them.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // If a DELETE throws before setTransactionSuccessful, endTransaction rolls back, so
            // either every table is emptied or none is.
            super.endTransaction();
            // The full WAL checkpoint runs even after a failure and writes logged changes into the
            // main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. It is skipped while a caller's outer
            // transaction is still open; otherwise it shrinks the file after the deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        // No auto-migrations are declared, so a new empty list is returned;
        // getRequiredAutoMigrationSpecs does the same with a set.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO class maps to an empty list, which declares that none of them needs a type
        // converter from the builder.
        HashMap _typeConvertersMap = new HashMap();
        List emptyList = Collections.EMPTY_LIST;
        _typeConvertersMap.put(DataHolder.class, emptyList);
        _typeConvertersMap.put(MultiStateHolder.class, emptyList);
        _typeConvertersMap.put(ZlMultiHelper.class, emptyList);
        _typeConvertersMap.put(GameLibraryGameDao.class, emptyList);
        _typeConvertersMap.put(DatabaseHolder.class, emptyList);
        _typeConvertersMap.put(ApiGateway.class, emptyList);
        return _typeConvertersMap;
    }

    @Override
    public final ZlMultiHelper gameLibCategoryDao() {
        // Same double-checked lazy creation as cacheMetaDao. The backing field is declared below
        // the method, which Java allows.
        if (this.gameLibCategoryDao != null) {
            return this.gameLibCategoryDao;
        }

        synchronized(this) {
        if(this.gameLibCategoryDao == null) {
            this.gameLibCategoryDao = new ZlMultiHelper(this);
        }

        return this.gameLibCategoryDao;
        }
    }

    public volatile ZlMultiHelper gameLibCategoryDao;

    @Override
    public final DatabaseHolder gameTagDao() {
        if (this.gameTagDao != null) {
            return this.gameTagDao;
        }

        synchronized(this) {
        if(this.gameTagDao == null) {
            this.gameTagDao = new DatabaseHolder(this);
        }

        return this.gameTagDao;
        }
    }

    public volatile DatabaseHolder gameTagDao;

    @Override
    public final GameLibraryGameDao gameLibGameDao() {
        if (this.gameLibGameDao != null) {
            return this.gameLibGameDao;
        }

        synchronized(this) {
        if(this.gameLibGameDao == null) {
            this.gameLibGameDao = new GameLibraryGameDao(this);
        }

        return this.gameLibGameDao;
        }
    }

    public volatile GameLibraryGameDao gameLibGameDao;

    @Override
    public final ApiGateway myGameDao() {
        if (this.myGameDao != null) {
            return this.myGameDao;
        }

        synchronized(this) {
        if(this.myGameDao == null) {
            this.myGameDao = new ApiGateway(this);
        }

        return this.myGameDao;
        }
    }

    public volatile ApiGateway myGameDao;
}
