package app.core;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Single-method source of a SupportSQLiteOpenHelper (Room's DelegatingOpenHelper), usable as a lambda.
 */
public interface ValueHolder {
    SupportSQLiteOpenHelper get();
}
