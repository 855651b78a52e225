/*
 * Reads and writes the cached "my games" rows with raw SQL through Room's open helper. save writes
 * a batch stamped with a user fingerprint and one sync time, and loadAll reads it back as
 * MyGamesCacheEntry values. resetForUser, removeAll and updateGame prune or patch those rows,
 * while the cache_meta calls keep a fetch time per key alongside them.
 */
package app.core

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase

/**
 * The "my games" rows of the local cache database (table my_game) and the fetch times kept for
 * them in cache_meta. Every call does blocking database work, so callers run it off the main
 * thread.
 */
class MyGamesLocalStore(private val database: RoomDatabase) {

    /**
     * Drops every row cached for another user than [fingerprint]; true when rows were dropped.
     * Rows without a fingerprint are kept.
     */
    fun resetForUser(fingerprint: String): Boolean {
        val db = database.openHelper.writableDatabase
        val removed = db.delete(
            "my_game",
            "userFingerprint IS NOT NULL AND userFingerprint != ?",
            arrayOf<Any?>(fingerprint)
        )
        // Any removed row makes the result true, so the first call after a user switch reports
        // true and a repeat call with the same fingerprint reports false.
        return removed > 0
    }

    /** Sets the name and icon of the cached row of [gameId]; a null value leaves its column as it is. */
    fun updateGame(gameId: String, name: String?, iconUrl: String?) {
        val values = ContentValues()
        name?.let { values.put("gameName", it) }
        iconUrl?.let { values.put("gameIcon", it) }
        // With both values null there is nothing to set, so no update statement runs.
        if (values.size() == 0) return
        // CONFLICT_NONE adds no conflict clause; an id with no cached row simply updates nothing.
        database.openHelper.writableDatabase.update("my_game", SQLiteDatabase.CONFLICT_NONE, values, "gameId = ?", arrayOf<Any?>(gameId))
    }

    /** Every cached game, keyed by game id. */
    fun loadAll(): Map<String, MyGamesCacheEntry> {
        val result = LinkedHashMap<String, MyGamesCacheEntry>()
        // Rows keep the cursor's order in the LinkedHashMap, and use closes the cursor even if
        // reading fails.
        database.query("SELECT * FROM my_game", null).use { cursor ->
            val id = cursor.getColumnIndexOrThrow("gameId")
            // Column indexes are looked up once before the loop; a missing column throws
            // IllegalArgumentException.
            val name = cursor.getColumnIndexOrThrow("gameName")
            val icon = cursor.getColumnIndexOrThrow("gameIcon")
            val subtitle = cursor.getColumnIndexOrThrow("gameSubtitle")
            val plugin = cursor.getColumnIndexOrThrow("pluginId")
            val lastPlay = cursor.getColumnIndexOrThrow("lastPlayTime")
            val playCount = cursor.getColumnIndexOrThrow("playCount")
            val tags = cursor.getColumnIndexOrThrow("tagsCsv")
            val phone = cursor.getColumnIndexOrThrow("supportsPhone")
            val controller = cursor.getColumnIndexOrThrow("supportsController")
            val detailVersion = cursor.getColumnIndexOrThrow("detailVersion")
            val cachedAt = cursor.getColumnIndexOrThrow("cachedAtMillis")
            while (cursor.moveToNext()) {
                val gameId = cursor.getString(id)
                // Tags are split on commas and blank pieces are dropped, so "a,,b" gives [a, b]
                // and an empty column gives an empty list. Any non-zero integer reads as true.
                // userFingerprint and remoteSyncedAtMillis are not read.
                result[gameId] = MyGamesCacheEntry(
                    gameId,
                    cursor.getString(name),
                    cursor.getString(icon),
                    cursor.getString(subtitle),
                    if (cursor.isNull(plugin)) null else cursor.getString(plugin),
                    if (cursor.isNull(lastPlay)) null else cursor.getString(lastPlay),
                    if (cursor.isNull(playCount)) null else cursor.getInt(playCount),
                    cursor.getString(tags).split(',').filter { it.isNotBlank() },
                    cursor.getInt(phone) != 0,
                    cursor.getInt(controller) != 0,
                    cursor.getLong(cachedAt),
                    if (cursor.isNull(detailVersion)) null else cursor.getLong(detailVersion),
                )
            }
        }
        return result
    }

    /** Deletes the cached rows of [gameIds], one parameter per id. */
    fun removeAll(gameIds: Collection<String>) {
        // An empty collection would build "IN ()", which is not valid SQL, so the method returns
        // first.
        if (gameIds.isEmpty()) return
        // Three ids give "?,?,?"; the ids are bound as arguments rather than spliced into the SQL.
        val placeholders = gameIds.joinToString(",") { "?" }
        database.openHelper.writableDatabase.execSQL("DELETE FROM my_game WHERE gameId IN ($placeholders)", gameIds.toTypedArray<Any?>())
    }

    /** Stores the entries for the user [fingerprint], replacing rows with the same game id. */
    fun save(entries: List<MyGamesCacheEntry>, fingerprint: String?) {
        val db = database.openHelper.writableDatabase
        // One timestamp is taken for the whole batch, so every row saved together gets the same
        // remoteSyncedAtMillis.
        val syncedAt = System.currentTimeMillis()
        // Either every row commits or none does: if an insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the batch back.
        db.beginTransaction()
        try {
            for (entry in entries) {
                val values = ContentValues()
                values.put("gameId", entry.gameId)
                values.put("gameName", entry.gameName)
                values.put("gameIcon", entry.gameIcon)
                values.put("gameSubtitle", entry.gameSubtitle)
                values.put("pluginId", entry.pluginId)
                values.put("lastPlayTime", entry.lastPlayTime)
                values.put("playCount", entry.playCount)
                // Joined with commas, the format loadAll splits again; an empty list stores an
                // empty string.
                values.put("tagsCsv", entry.tags.joinToString(","))
                values.put("supportsPhone", if (entry.isSupportsPhone) 1 else 0)
                values.put("supportsController", if (entry.isSupportsController) 1 else 0)
                values.put("detailVersion", entry.detailVersion)
                values.put("cachedAtMillis", entry.cachedAtMs)
                values.put("userFingerprint", fingerprint)
                values.put("remoteSyncedAtMillis", syncedAt)
                // CONFLICT_REPLACE swaps out a clashing row whole instead of failing, so saving
                // again refreshes every column.
                db.insert("my_game", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** When the data under [key] was last fetched, or null when it never was. */
    fun fetchedAt(key: String): Long? =
        database.query("SELECT fetchedAtMillis FROM cache_meta WHERE cacheKey = ? LIMIT 1", arrayOf<Any?>(key)).use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else null
        }

    /** Records that the data under [key] was fetched at [fetchedAt] from the current server. */
    fun markFetched(key: String, fetchedAt: Long) {
        val values = ContentValues()
        values.put("cacheKey", key)
        values.put("fetchedAtMillis", fetchedAt)
        // A null base URL is stored as an empty string, so the column always gets a value.
        values.put("resourceApiBase", ApiConfig.baseUrl ?: "")
        // Replacing on conflict lets a later mark for the same key overwrite the earlier time.
        database.openHelper.writableDatabase.insert("cache_meta", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    /** Forgets the fetch time of [key], so the next load goes to the network. */
    fun clearFetched(key: String) {
        database.openHelper.writableDatabase.delete("cache_meta", "cacheKey = ?", arrayOf<Any?>(key))
    }
}
