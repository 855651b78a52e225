/*
 * A prepared delete of a single cache_meta row, matched by cacheKey and bound to the given
 * database.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;

/** Deletes one cache_meta row; parameter 1 is the cache key. */
public final class DeleteEntryStatement extends StatementHolder {
    public DeleteEntryStatement(AppDatabase database) {
        super(database, "DELETE FROM cache_meta WHERE cacheKey = ?");
    }
}
