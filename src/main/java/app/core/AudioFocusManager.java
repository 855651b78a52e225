/*
 * Tracks an audio-focus state and turns it into a volume multiplier that is pushed to the player.
 * State 4 gives 0.2 and every other state gives 1.0. The player is called only when the multiplier
 * actually changes. abandonFocus reaches the system only when the state is neither 0 nor 1 and
 * ArraySearch.sdkInt is below 26. handlePlayWhenReady abandons focus first and then resets the
 * state to 0.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusManager {
    public final AudioManager audioManager;
    public final AudioFocusListener focusListener;
    public PlayerHolder player;
    public int focusState;
    public float volumeMultiplier = 1.0f;

    public AudioFocusManager(Context context, Handler eventHandler, PlayerHolder player) {
        Context applicationContext = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) applicationContext.getSystemService("audio");
        // Throws a NullPointerException here if the audio service lookup returned null.
        audioManager.getClass();
        this.audioManager = audioManager;
        this.player = player;
        this.focusListener = new AudioFocusListener(this, eventHandler);
        this.focusState = 0;
    }

    public final void abandonFocus() {
        if (this.focusState == 1) {
            return;
        }
        if (this.focusState == 0) {
            return;
        }
        if (ArraySearch.sdkInt >= 26) {
            return;
        }
        AudioFocusListener listener = this.focusListener;
        this.audioManager.abandonAudioFocus(listener);
    }

    public final void setFocusState(int focusState) {
        if (this.focusState != focusState) {
            this.focusState = focusState;
            float newVolumeMultiplier = (focusState == 4) ? 0.2f : 1.0f;
            // Example: going from state 0 to 4 sets 0.2 and notifies the player, and 4 to 3
            // restores 1.0. Going from 3 to 2 only updates focusState, because the multiplier
            // stays 1.0.
            if (this.volumeMultiplier != newVolumeMultiplier) {
                this.volumeMultiplier = newVolumeMultiplier;
                PlayerHolder player = this.player;
                if (player != null) {
                    player.setVolumeMultiplier(newVolumeMultiplier);
                }
            }
        }
    }

    public final int handlePlayWhenReady(int playbackState, boolean focusGained) {
        // The abandon step must come before the reset, because abandonFocus reads the current
        // state and does nothing once it is 0. Both arguments are ignored and the result is always
        // 1.
        abandonFocus();
        setFocusState(0);
        return 1;
    }
}
