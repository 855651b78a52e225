/*
 * A Runnable with two jobs picked by its constructor. Kind 0 applies a featured fragment's first
 * layout for a row, but only while the captured generation still equals the fragment's
 * bindGeneration. Kind 1 force-stops a package for a target user.
 */
package app.core;

import android.util.Log;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final int generation;
    public final Object payload;
    /**
     * Holds the row index for kind 0 and the target user id for kind 1.
     */
    public final int rowIndex;

    public DeferredTask(int gen, FeaturedFragment owner, int rowIndex) {
        this.kind = 0;
        this.generation = gen;
        this.payload = owner;
        this.rowIndex = rowIndex;
    }

    public DeferredTask(String packageName, int gen, int targetUserId) {
        this.kind = 1;
        this.payload = packageName;
        this.generation = gen;
        this.rowIndex = targetUserId;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                FeaturedFragment owner = (FeaturedFragment) this.payload;
                // Skip when a newer layout pass has started since this task was posted.
                if (this.generation == owner.bindGeneration) {
                    // The flag on the fragment ensures the fallback line is logged only the first
                    // time it is found false.
                    if (!owner.firstLayoutFallbackLogged) {
                        owner.firstLayoutFallbackLogged = true;
                        Log.e("LobbyScrollPerf", "[featured] featured_first_layout_fallback");
                    }
                    owner.applyFirstLayout(this.rowIndex, this.generation);
                }
                return;
            }
            default: {
                // Passes the stored generation plus one, so a task built with gen 2 calls
                // forceStopInternal with 3, and the user id comes from rowIndex.
                MediaUtils.forceStopInternal((String) this.payload, this.generation + 1, this.rowIndex);
                return;
            }
        }
    }
}
