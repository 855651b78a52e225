/*
 * Forwards every audio focus change to the given handler's thread by posting a DispatchTask built
 * from the change code, 0 and this listener.
 */
package app.core;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager owner;
    public final Handler handler;

    public AudioFocusListener(AudioFocusManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handler.post(new DispatchTask(focusChange, 0, this));
    }
}
