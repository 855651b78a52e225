/*
 * Creates a Retrofit call from the given factory and cancels it at once, logging any failure under
 * the given name and returning 1 on success or 0 on failure.
 */
package app.core;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RetrofitWarmer {

    public static final AtomicBoolean warmed = new AtomicBoolean(false);

    // Creates the call and cancels it at once; 1 on success, 0 on failure
    public static int warm(Task callFactory, String name) {
        Object result;
        try {
            ((retrofit2.Call) callFactory.invoke()).cancel();
            result = 1;
        } catch (Throwable e) {
            // Any throwable, including one from the cast or the cancel, becomes a failure; e.g. a
            // factory throwing IOException logs its simple name and message, and 0 is returned.
            result = new ResultFailure(e);
        }
        Throwable error = Results.exceptionOrNull(result);
        if (error != null) {
            String simpleName = error.getClass().getSimpleName();
            String message = error.getMessage();
            Log.e("RetrofitWarm", "warm fail " + name + ": " + simpleName + ": " + message);
        }
        Integer fallback = 0;
        return ((Number) (result instanceof ResultFailure ? fallback : result)).intValue();
    }

}
