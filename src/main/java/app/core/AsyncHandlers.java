/*
 * Wraps Handler.createAsync so callers get a handler whose messages ignore synchronization
 * barriers.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncHandlers {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
