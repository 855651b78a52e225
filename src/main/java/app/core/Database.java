/*
 * Lets the framework database be closed through try-with-resources or Kotlin's use, with close
 * going straight to the delegate.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

/**
 * The app's handle on an open framework SQLiteDatabase; closing it closes the database.
 */
public final class Database implements Closeable {
    public final SQLiteDatabase delegate;

    public Database(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void close() {
        delegate.close();
    }
}
