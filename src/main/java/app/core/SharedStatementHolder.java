/*
 * Reuses one compiled SQLite statement across callers. acquire hands out the lazily compiled
 * shared statement when it can claim the inUse flag, and otherwise compiles a separate one.
 * release clears the flag only when it is given the shared statement. Subclasses supply the SQL
 * through createQuery.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatementHolder {
    public final AppDatabase database;
    public final AtomicBoolean inUse;
    public final SynchronizedLazy lazyStatement;

    public SharedStatementHolder(AppDatabase database) {
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        this.lazyStatement = new SynchronizedLazy(new ProviderFactory(4, this));
    }

    public abstract String createQuery();

    /** Hands out the shared statement when it is free, otherwise compiles a fresh one. */
    public final androidx.sqlite.db.SupportSQLiteStatement acquire() {
        this.database.assertNotMainThread();
        // compareAndSet makes the claim atomic, so two threads never hold the shared statement at
        // once.
        if (this.inUse.compareAndSet(false, true)) {
            return (androidx.sqlite.db.SupportSQLiteStatement) this.lazyStatement.getValue();
        }
        String query = createQuery();
        this.database.assertNotMainThread();
        this.database.assertNotSuspendingTransaction();
        return this.database.getOpenHelper().getWritableDatabase().compileStatement(query);
    }

    public final void release(androidx.sqlite.db.SupportSQLiteStatement statement) {
        androidx.sqlite.db.SupportSQLiteStatement x = (androidx.sqlite.db.SupportSQLiteStatement) this.lazyStatement.getValue();
        // The comparison is by identity, so releasing a separately compiled statement leaves the
        // flag set by another caller untouched.
        if (statement == x) {
            this.inUse.set(false);
        }
    }
}
