package app.core;

/**
 * The player's listener for its renderers and its audio focus: the audio and video renderer
 * events (delivered through an ErrorHandler), how loud the player may be under the current focus,
 * and what it should do with its play-when-ready state.
 */
public interface PlayerHolder extends androidx.media3.exoplayer.video.VideoRendererEventListener,
        androidx.media3.exoplayer.audio.AudioRendererEventListener {
    /** Scales the player's volume; 0.2 while ducked, 1 otherwise. */
    void setVolumeMultiplier(float volumeMultiplier);

    /**
     * Applies a focus command: 1 play when ready, 0 wait for focus to come back (transient
     * loss), -1 do not play (permanent loss).
     */
    void executePlayerCommand(int playerCommand);
}
