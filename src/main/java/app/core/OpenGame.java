/*
 * Immutable event holding the intent to start; toString includes the intent's own string form.
 */
package app.core;

import android.content.Intent;

/** Launch effect: start the game with this intent. */
public final class OpenGame implements ToastEvent {
    public final Intent intent;

    public OpenGame(Intent intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "OpenGame(intent=" + intent + ")";
    }
}
