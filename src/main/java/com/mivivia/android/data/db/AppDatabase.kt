package com.mivivia.android.data.db

import android.database.Cursor
import android.os.Looper
import app.core.ApiGateway
import app.core.ConfigDao
import app.core.Database
import app.core.DatabaseHolder
import app.core.HostListener
import app.core.Log2
import app.core.MultiHelper
import app.core.MultiStateHolder
import app.core.NetworkStateMonitor
import app.core.QueryExecutor
import app.core.RecordDao
import app.core.SqlQuery
import app.core.ValueHolder
import app.core.f61
import java.util.Collections
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Subclasses supply the DAOs, the open helper and the invalidation tracker.
 */
abstract class AppDatabase {
    @Volatile
    private var database: Database? = null
    private lateinit var internalQueryExecutor: QueryExecutor
    private lateinit var internalOpenHelper: HostListener
    private var typeConverters: ArrayList<Any>? = null
    /**
     * Runs during base construction, so the subclass override executes before the subclass's own
     * fields are initialised.
     */
    private val invalidationTracker = createInvalidationTracker()
    private val backingFieldMap = LinkedHashMap<String, Any>()
    private val closeLock = ReentrantReadWriteLock()
    /**
     * Per-thread marker; a non-null value with no open transaction triggers the
     * suspending-transaction warning.
     */
    private val suspendingTransactionId = ThreadLocal<Any>()
    /**
     * Each single access is synchronized; iterating still needs the map's own lock.
     */
    private val autoMigrationSpecs: MutableMap<Any, Any> =
        Collections.synchronizedMap(linkedMapOf<Any, Any>())
    private val converterInstances = LinkedHashMap<Any, Any>()

    /**
     * Reading this before internalOpenHelper is assigned throws
     * UninitializedPropertyAccessException.
     */
    val openHelper: HostListener
        get() = internalOpenHelper

    abstract fun getApiGateway(): ApiGateway
    abstract fun getConfigDao(): ConfigDao
    abstract fun getDatabaseHolder(): DatabaseHolder
    abstract fun getMultiStateHolder(): MultiStateHolder
    abstract fun getMultiHelper(): MultiHelper
    abstract fun getRecordDao(): RecordDao

    protected abstract fun createOpenHelper(config: NetworkStateMonitor): HostListener

    protected abstract fun createInvalidationTracker(): f61

    protected open fun createAutoMigrations(
        autoMigrationSpecs: Map<Any, Any>,
    ): List<Any> = emptyList()

    protected open fun getRequiredTypeConverters(): Map<Any, Any> = emptyMap()

    protected open fun getRequiredAutoMigrationSpecs(): Set<Any> = emptySet()

    fun refreshInvalidation() {
        openHelper.writableDatabase.beginTransaction()
        if (!openHelper.writableDatabase.isInTransaction) {
            val tracker = invalidationTracker
            // Schedule at most one pending refresh of the invalidation tracker.
            if (tracker.e.compareAndSet(false, true)) {
                tracker.a.internalQueryExecutor.execute(tracker.l)
            }
        }
    }

    open fun clearAllTables() {
        assertNotMainThread()
        assertNotMainThread()
        val _db = openHelper.writableDatabase
        invalidationTracker.c(_db)
        if (_db.isOpen) {
            _db.deleteAllTablesTransactional()
        } else {
            _db.deleteAllTablesNonTransactional()
        }
    }

    /**
     * Both checks only log, so the query still runs on the main thread or inside a stray
     * transaction context.
     */
    open fun query(query: SqlQuery): Cursor {
        assertNotMainThread()
        assertNotSuspendingTransaction()
        return openHelper.writableDatabase.rawQuery(query)
    }

    open fun endTransaction() {
        openHelper.writableDatabase.endTransaction()
    }

    /**
     * Warns instead of throwing; open so subclasses can change the check.
     */
    protected open fun assertNotMainThread() {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            Log2.warn("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.")
        }
    }

    protected open fun assertNotSuspendingTransaction() {
        if (!openHelper.writableDatabase.isInTransaction && suspendingTransactionId.get() != null) {
            Log2.warn("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
    }

    companion object {
        /**
         * Unwraps ValueHolder layers until one is an instance of clazz; null if the chain ends in
         * a non-matching helper.
         */
        fun findDelegate(clazz: Class<*>, helper: HostListener): Any? {
            if (clazz.isInstance(helper)) {
                return helper
            } else if (helper is ValueHolder) {
                return findDelegate(clazz, helper.get())
            }
            return null
        }
    }
}
