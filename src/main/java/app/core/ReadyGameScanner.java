/*
 * Gets the ready game ids by handing itself to DetailActionRef and casting what its invoke returns
 * to a raw List.
 */
package app.core;

import android.content.Context;

import java.util.List;

/**
 * Lists the ids of the games whose assets are ready under the games directory.
 */
public final class ReadyGameScanner {
    public final Context context;

    public ReadyGameScanner(Context context) {
        // Keeping the application context means a long-held scanner does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /** Ids of the visible game directories whose game is ready; empty when there is none. */
    public List scanReadyGameIds() {
        return (List) new DetailActionRef(this).invoke();
    }
}
