/*
 * Pairs a CombinedCallbacks listener with the Handler it is called on, plus a mutable
 * isDispatching flag.
 */
package app.core;

import android.os.Handler;

public final class ListenerRegistration {
    public final CombinedCallbacks listener;
    public final Handler handler;
    public boolean isDispatching;

    public ListenerRegistration(Handler handler, CombinedCallbacks listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
