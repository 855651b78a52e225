package com.mivivia.android.data.db;

import android.content.Context;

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
import app.core.FrameworkOpenHelper;
import app.core.GameLibGameDao;
import app.core.HostListener;
import app.core.InvalidationTracker;
import app.core.MultiStateHolder;
import app.core.NetworkStateMonitor;
import app.core.OpenHelperCallback;
import app.core.ZlMultiHelper;

/**
 * Hands out one lazily created DAO per accessor, each bound to this database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {

    public volatile DataHolder cacheMetaDao;

    @Override
    public final DataHolder cacheMetaDao() {
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // holder, and the locked re-check below ensures only one instance is ever created.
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
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Only these table names are registered with the tracker; a table left out of this list is
        // not passed to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache_meta", "featured_page", "fixed_pages", "game_lib_category_group", "game_lib_category_tab", "game_lib_game", "game_lib_game_tag", "game_detail", "my_game");
    }
    @Override
    public final HostListener createOpenHelper(final NetworkStateMonitor config) {
        final OpenHelperCallback _openCallback = new OpenHelperCallback(config, new ContentAdapter(8, this));
        final Context context = (Context)config.mainHandler;
        final String name = "wps_tv_cache.db";
        return new FrameworkOpenHelper(context, name, _openCallback);
    }

    @Override
    public final List createAutoMigrations(final Map autoMigrationSpecs) {
        // Always empty: this database declares no auto-migrations.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // Always empty, matching the empty auto-migration list above.
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Every DAO type maps to an empty list, meaning none of them requires a type converter.
        HashMap _typeConvertersMap = new HashMap();
        List emptyList = Collections.EMPTY_LIST;
        _typeConvertersMap.put(DataHolder.class, emptyList);
        _typeConvertersMap.put(MultiStateHolder.class, emptyList);
        _typeConvertersMap.put(ZlMultiHelper.class, emptyList);
        _typeConvertersMap.put(GameLibGameDao.class, emptyList);
        _typeConvertersMap.put(DatabaseHolder.class, emptyList);
        _typeConvertersMap.put(ApiGateway.class, emptyList);
        return _typeConvertersMap;
    }

    @Override
    public final ZlMultiHelper gameLibCategoryDao() {
        // Same double-checked lazy creation as cacheMetaDao(), locking on this database.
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
        // Same double-checked lazy creation as cacheMetaDao(), locking on this database.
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
    public final GameLibGameDao gameLibGameDao() {
        // Same double-checked lazy creation as cacheMetaDao(), locking on this database.
        if (this.gameLibGameDao != null) {
            return this.gameLibGameDao;
        }

        synchronized(this) {
        if(this.gameLibGameDao == null) {
            this.gameLibGameDao = new GameLibGameDao(this);
        }

        return this.gameLibGameDao;
        }
    }

    public volatile GameLibGameDao gameLibGameDao;

    @Override
    public final ApiGateway myGameDao() {
        // Same double-checked lazy creation as cacheMetaDao(), locking on this database.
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
