/*
 * Keeps the device API level, read once at class load, for version checks in database code.
 */
package app.core;

import android.os.Build;

/**
 * SQLite support facts read once: the platform API level the framework database code runs on.
 */
public final class SqliteUtils {
    public static final int version = Build.VERSION.SDK_INT;

    private SqliteUtils() {
    }
}
