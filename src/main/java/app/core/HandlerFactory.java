package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class HandlerFactory implements Clock {

    /** As a clock block: the time since boot in milliseconds. */
    @Override
    public final Object execute2() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Each call makes a new Handler, and callback handles its messages on the looper's thread.
     */
    public final MessagePoster createHandler(Looper looper, Handler.Callback callback) {
        Handler handler = new Handler(looper, callback);
        return new MessagePoster(handler);
    }
}
