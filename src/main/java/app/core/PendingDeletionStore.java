/*
 * Persists a set of game ids in a private preferences file. mark and clear hand their id to an
 * ActionDispatcher with kinds 5 and 6. ids returns a snapshot read under lock.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ids of games whose files are still to be deleted (kept across restarts, so a deletion cut short
 * is finished at the next start). All reads and writes of the set hold lock.
 */
public final class PendingDeletionStore {
    public final SharedPreferences prefs;
    public final Object lock = new Object();

    public PendingDeletionStore(Context context) {
        // Using the application context keeps the store from holding on to an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences("pending_game_deletions", Context.MODE_PRIVATE);
    }

    /** Adds gameId; a blank id is ignored. */
    public final void mark(String gameId) {
        new ActionDispatcher(this, 5).invoke(gameId);
    }

    /** Removes gameId; a blank or absent id changes nothing. */
    public final void clear(String gameId) {
        new ActionDispatcher(this, 6).invoke(gameId);
    }

    /** A copy of the pending ids. */
    public final Set ids() {
        synchronized (this.lock) {
            Set<String> stored = this.prefs.getStringSet("game_ids", Collections.<String>emptySet());
            // Android requires that the set from getStringSet not be modified, so callers get a
            // fresh copy they may change. The LinkedHashSet keeps the stored iteration order.
            return stored != null ? new LinkedHashSet(stored) : new LinkedHashSet();
        }
    }
}
