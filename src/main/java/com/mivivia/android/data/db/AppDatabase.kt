package com.mivivia.android.data.db

import androidx.room.RoomDatabase
import app.core.ApiGateway
import app.core.DataHolder
import app.core.DatabaseHolder
import app.core.GameLibraryGameDao
import app.core.MultiStateHolder
import app.core.ZlMultiHelper

/**
 * The local cache database (`wps_tv_cache.db`). The generated [AppDatabase_Impl] supplies the
 * DAOs, the open helper and the invalidation tracker; transactions, queries and the main-thread
 * checks come from [RoomDatabase].
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun cacheMetaDao(): DataHolder
    abstract fun featuredPageDao(): MultiStateHolder
    abstract fun gameLibCategoryDao(): ZlMultiHelper
    abstract fun gameTagDao(): DatabaseHolder
    abstract fun gameLibGameDao(): GameLibraryGameDao
    abstract fun myGameDao(): ApiGateway
}
