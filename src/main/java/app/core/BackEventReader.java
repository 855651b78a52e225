/*
 * Each method forwards to the matching BackEvent getter. Callers must be on API 34 or higher,
 * since the class uses that platform type.
 */
package app.core;

import android.window.BackEvent;

/**
 * Reads the values of a platform BackEvent (API 34 and up).
 */
public final class BackEventReader {
    public static final BackEventReader INSTANCE = new BackEventReader();

    private BackEventReader() {
    }

    public final float getTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public final float getTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }

    public final float getProgress(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    public final int getSwipeEdge(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }
}
