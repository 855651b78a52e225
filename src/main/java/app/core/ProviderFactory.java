package app.core;

import android.database.sqlite.SQLiteOpenHelper;

import com.mivivia.android.data.db.AppDatabase;

/**
 * kind selects what execute2 builds from source. 0 is an SQLite helper, 1 is the fragment, 2 runs
 * a nested factory, 3 unwraps a result, and anything else is a compiled statement.
 */
public final class ProviderFactory extends AbstractFunction implements Task {
    public final int kind;
    public final Object source;

    public ProviderFactory(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                OpenHelperConfig config = (OpenHelperConfig) obj;
                SQLiteOpenHelper helper = new FrameworkSQLiteHelper(config.context, config.name, new ViewDispatcher(5), config.callback);
                // Write-ahead logging is set before the helper is returned, so it applies before
                // any database is opened.
                helper.setWriteAheadLoggingEnabled(config.useWriteAheadLogging);
                return helper;
            case 1:
                return (MyGamesFragment) obj;
            case 2:
                return (Result2) ((ProviderFactory) obj).invoke();
            case 3:
                return ObjectUtils.unwrap((Result2) obj);
            default:
                SharedStatementHolder sharedStatementHolder = (SharedStatementHolder) obj;
                String query = sharedStatementHolder.createQuery();
                AppDatabase appDatabase = sharedStatementHolder.database;
                appDatabase.getClass();
                // Compiling must happen off the main thread and outside a suspending transaction.
                // Both are checked before the writable database is opened.
                appDatabase.assertNotMainThread();
                appDatabase.assertNotSuspendingTransaction();
                return appDatabase.getOpenHelper().getWritableDatabase().compileStatement(query);
        }
    }
}
