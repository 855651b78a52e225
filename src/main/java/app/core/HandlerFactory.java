package app.core;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory implements Clock {

    /**
     * Each call makes a new Handler, and callback handles its messages on the looper's thread.
     */
    public final MessagePoster createHandler(Looper looper, Handler.Callback callback) {
        Handler handler = new Handler(looper, callback);
        return new MessagePoster(handler);
    }
}
