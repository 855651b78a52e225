package app.core;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.mivivia.android.data.db.AppDatabase;

import kotlin.jvm.internal.Lambda;

/**
 * kind selects what invoke builds from source. 0 is an SQLite open helper, 1 is the fragment, 2 runs
 * a nested factory, 3 takes a store owner's view-model store, and anything else is a compiled statement.
 */
public final class ProviderFactory extends Lambda<Object> implements Task {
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
                // The framework factory builds the helper from the configuration (context, name,
                // callback).
                SupportSQLiteOpenHelper.Configuration config = (SupportSQLiteOpenHelper.Configuration) obj;
                return new FrameworkSQLiteOpenHelperFactory().create(config);
            case 1:
                return (MyGamesFragment) obj;
            case 2:
                return (ViewModelStoreOwner) ((ProviderFactory) obj).invoke();
            case 3:
                return ((ViewModelStoreOwner) obj).getViewModelStore();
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
