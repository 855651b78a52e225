/*
 * Copies the touch position, progress and swipe edge out of a platform BackEvent into plain final
 * fields, so callers can keep and print the values after the event is gone.
 */
package app.core;

import android.window.BackEvent;

public final class BackEventCompat {

    public final float touchX;

    public final float touchY;
    public final float progress;

    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        // Each value is fetched through the shared reader instead of directly from the BackEvent.
        BackEventReader reader = BackEventReader.INSTANCE;
        float touchX = reader.getTouchX(backEvent);
        float touchY = reader.getTouchY(backEvent);
        float progress = reader.getProgress(backEvent);
        int swipeEdge = reader.getSwipeEdge(backEvent);

        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    public final String toString() {
        return "BackEventCompat{touchX=" + touchX + ", touchY=" + touchY +
                ", progress=" + progress + ", swipeEdge=" + swipeEdge + "}";
    }
}
