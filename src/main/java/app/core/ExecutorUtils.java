/*
 * Holds one process-wide thread pool, built in the static initializer, and two small string
 * helpers.
 */
package app.core;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
    public static final ThreadPoolExecutor EXECUTOR;

    /**
     * Null or empty input returns 0 without parsing; "42" returns 42.
     */
    public static int parseIntOrZero(String value) {
        int result = 0;
        try {
            if (value != null && value.length() > 0) {
                result = Integer.parseInt(value);
            }
        } catch (Exception e) {
            // Unparseable input falls back to 0
        }
        return result;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() <= 0;
    }

    static {
        // The queue is unbounded, so new tasks wait in it instead of starting threads past the
        // five core ones, and the maximum of nine is never reached.
        EXECUTOR = new ThreadPoolExecutor(
            5, 9, 1L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>());
    }
}
