/*
 * Prepared callback for the lobby music player. It sets both channels to 0.6, or to 0 when muted,
 * marks the player as prepared and then notifies the callback.
 */
package app.core;

import android.media.MediaPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VolumeOnPrepared implements MediaPlayer.OnPreparedListener {
    public final LobbyBgmPlayer audioOutputProvider;
    public final MediaPlayer player;
    public final StateSupplier callback;

    public VolumeOnPrepared(MediaPlayer mediaPlayer, LobbyBgmPlayer audioOutputProvider, StateSupplier callback) {
        this.player = mediaPlayer;
        this.audioOutputProvider = audioOutputProvider;
        this.callback = callback;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        LobbyBgmPlayer output = this.audioOutputProvider;
        boolean muted = output.muted;
        float leftVolume = muted ? 0.0F : 0.6F;
        float rightVolume = muted ? 0.0F : 0.6F;
        this.player.setVolume(leftVolume, rightVolume);
        ((AtomicBoolean) output.prepared).set(true);
        // The prepared flag is set before notifyReady, so the callback already sees it as true.
        this.callback.notifyReady();
    }
}
