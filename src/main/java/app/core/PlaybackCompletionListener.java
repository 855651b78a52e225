/*
 * Hands a finished playback back to the splash player by posting a PlaybackRunnable with code 2 to
 * that player's handler.
 */
package app.core;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SplashVideoPlayer player;

    public PlaybackCompletionListener(SplashVideoPlayer splashVideoPlayer) {
        this.player = splashVideoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SplashVideoPlayer splashVideoPlayer = this.player;
        splashVideoPlayer.handler.post(new PlaybackRunnable(splashVideoPlayer, 2));
    }
}
