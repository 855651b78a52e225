/*
 * Implements GameDetailCache by handing each read and write to a task object. The task receives
 * this instance, which gives it the database holder and the Gson context.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;

/**
 * The game detail cache kept in the database's game_detail table: one row per game id with the
 * detail args and the welfare entries as JSON, and the time it was saved. Reads and writes run on
 * the caller's thread.
 */
public final class TypedRequest implements GameDetailCache {
    /** The stored welfare JSON is a list of GameDetailWelfareEntry. */
    public static final Type listType = new TypeToken<List<GameDetailWelfareEntry>>() {
    }.getType();

    /** The game_detail table access: its database and its insert adapter. */
    public final DatabaseHolder databaseHolder;
    public final Gson gsonContext;

    public TypedRequest(DatabaseHolder databaseHolder, Gson gsonContext) {
        this.databaseHolder = databaseHolder;
        this.gsonContext = gsonContext;
    }

    /** The cached detail of gameId, or null when there is none or its args cannot be read. */
    @Override
    public GameDetailCachedContent read(String gameId) {
        // invokeSuspend is called directly with Unit instead of through a coroutine, so the query
        // completes before this returns. The result is cast to the cached content type.
        return (GameDetailCachedContent) new BackgroundSyncTask(this, gameId, null, 4).invokeSuspend(Unit.INSTANCE);
    }

    /** Stores entry as the cached detail of gameId, replacing an older one. */
    @Override
    public void write(String gameId, GameDetailCachedContent entry, long savedAt) {
        new SaveRecordAction(this, gameId, entry, savedAt, null).invokeSuspend(Unit.INSTANCE);
    }
}
