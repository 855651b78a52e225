/*
 * Handles MediaPlayer errors for one of two owners, chosen by kind. Kind 0 logs the error and
 * hands it to the lobby background-music player. Any other kind logs it, marks the splash video as
 * failed, opens the gate and releases the player. Both branches return true, so MediaPlayer treats
 * the error as handled and does not call its completion listener.
 */
package app.core;

import android.media.MediaPlayer;
import android.util.Log;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object owner;

    public PlayerErrorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                LobbyBgmPlayer bgmPlayer = (LobbyBgmPlayer) owner;
                Log.w("LobbyBgmPlayer", "MediaPlayer error what=" + what + " extra=" + extra);
                bgmPlayer.handlePlaybackError();
                return true;
            default:
                SplashVideoPlayer splashVideoPlayer = (SplashVideoPlayer)owner;
                SplashVideoPlayer.logVideo("error what=" + what + " extra=" + extra);
                StartupTrace.mark("splash_video_failed");
                splashVideoPlayer.openGate();
                splashVideoPlayer.releasePlayer();
                return true;
        }
    }
}
