/*
 * Wraps one SplashVideoPlayer callback as a Runnable chosen by kind, ready to be posted.
 */
package app.core;

/** Splash video callbacks on the main thread: 0 completion check, 1 timeout, 2 completed. */
public final class PlaybackRunnable implements Runnable {
    public final SplashVideoPlayer player;
    public final int kind;

    public PlaybackRunnable(SplashVideoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                SplashVideoPlayer.logVideo("timeout");
                player.openGate();
                return;
            case 0:
                player.checkCompletion();
                return;
            // Every kind other than 0 and 1 ends up here, not only kind 2.
            default:
                player.onCompleted();
                return;
        }
    }
}
