/*
 * Kotlin suspend lambda with two bodies picked by stateIndex, both running blocking SQLite
 * statements on a Room AppDatabase reached through database.target. State 0 binds recordId to both
 * parameters of the converters statement and runs it in a transaction. For a non-null id it then
 * runs the cache statement the same way, and it returns whether the first statement affected any
 * rows. State 1 runs the store statement with recordId only when the id is neither null nor empty,
 * then returns Unit. invoke builds a fresh copy through create and runs it at once.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecordDeleteCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final int stateIndex;
    public final ViewDispatcher database;
    public final String recordId;

    /**
     * Argument order picks the body: (recordId, database) gives state 1.
     */
    public RecordDeleteCoroutine(String recordId, ViewDispatcher database, Continuation continuation) {
        super(2, continuation);
        this.stateIndex = 1;
        this.recordId = recordId;
        this.database = database;
    }

    /**
     * (database, recordId) gives state 0.
     */
    public RecordDeleteCoroutine(ViewDispatcher database, String recordId, Continuation continuation) {
        super(2, continuation);
        this.stateIndex = 0;
        this.database = database;
        this.recordId = recordId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int stateIndex = this.stateIndex;
        Unit unit = Unit.INSTANCE;
        kotlinx.coroutines.CoroutineScope provider = (kotlinx.coroutines.CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (stateIndex) {
            case 0:
                // State 0 returns the body's Boolean result; the other state discards the result
                // and returns Unit.
                return ((RecordDeleteCoroutine) this.create(provider, completion)).invokeSuspend(unit);
            default:
                ((RecordDeleteCoroutine) this.create(provider, completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object value, final Continuation continuation) {
        final int stateIndex = this.stateIndex;
        final ViewDispatcher database = this.database;
        final String recordId2 = this.recordId;
    switch (stateIndex) {
            case 0:
                return new RecordDeleteCoroutine(database, recordId2, continuation);
            default:
                return new RecordDeleteCoroutine(recordId2, database, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final int stateIndex = this.stateIndex;
        final ViewDispatcher database = this.database;
        final String recordId = this.recordId;
        switch (stateIndex) {
            case 0:
                Coroutines.throwOnFailure(obj);
                final ApiGateway database2 = (ApiGateway)database.target;
                final AppDatabase appDatabase = (AppDatabase_Impl)database2.source;
                // Room throws here if the call happens inside a suspending transaction.
                appDatabase.assertNotSuspendingTransaction();
                final SharedStatementHolder statement = (StatementHolder)database2.converters;
                final androidx.sqlite.db.SupportSQLiteStatement acquire = statement.acquire();
                // The same id fills both parameter positions 1 and 2, and a null id is bound as
                // SQL NULL in each.
                if (recordId == null) {
                    acquire.bindNull(1);
                }
                else {
                    acquire.bindString(1, recordId);
                }
                if (recordId == null) {
                    acquire.bindNull(2);
                }
                else {
                    acquire.bindString(2, recordId);
                }
                // Holds the affected row count; for example, one matching row gives 1 and makes
                // the result true.
                int executeUpdateDelete = 0;
                // The nested finally blocks always end the transaction and release the statement
                // to its holder, even when execution throws. Without setTransactionSuccessful the
                // transaction is rolled back.
                try {
                    appDatabase.beginTransaction();
                    try {
                        executeUpdateDelete = acquire.executeUpdateDelete();
                        appDatabase.setTransactionSuccessful();
                    }
                    finally {
                        appDatabase.endTransaction();
                    }
                }
                finally {
                    statement.release(acquire);
                }
                // The second statement runs only for a non-null id, and its row count is ignored;
                // the result depends on the first statement alone.
                if (recordId != null) {
                    final AppDatabase appDatabase2 = (AppDatabase_Impl)database2.source;
                    appDatabase2.assertNotSuspendingTransaction();
                    final SharedStatementHolder statement2 = (StatementHolder)database2.cache;
                    final androidx.sqlite.db.SupportSQLiteStatement acquire2 = statement2.acquire();
                    acquire2.bindString(1, recordId);
                    acquire2.bindString(2, recordId);
                    try {
                        appDatabase2.beginTransaction();
                        try {
                            acquire2.executeUpdateDelete();
                            appDatabase2.setTransactionSuccessful();
                        }
                        finally {
                            appDatabase2.endTransaction();
                        }
                    }
                    finally {
                        statement2.release(acquire2);
                    }
                }
                // For example, 0 rows gives false and 2 rows gives true.
                if (executeUpdateDelete <= 0) {
                    return false;
                }
                return true;
            default:
                Coroutines.throwOnFailure(obj);
                // A null or empty id skips the statement, and the body still returns Unit.
                if (!StringRegions.isNullOrEmpty(recordId)) {
                    final ApiGateway database3 = (ApiGateway)database.target;
                    final AppDatabase appDatabase3 = (AppDatabase_Impl)database3.source;
                    appDatabase3.assertNotSuspendingTransaction();
                    final SharedStatementHolder statement3 = (StatementHolder)database3.store;
                    final androidx.sqlite.db.SupportSQLiteStatement acquire3 = statement3.acquire();
                    acquire3.bindString(1, recordId);
                    try {
                        appDatabase3.beginTransaction();
                        try {
                            acquire3.executeUpdateDelete();
                            appDatabase3.setTransactionSuccessful();
                        }
                        finally {
                            appDatabase3.endTransaction();
                        }
                    }
                    finally {
                        statement3.release(acquire3);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
