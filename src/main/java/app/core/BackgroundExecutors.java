/*
 * Holds one shared executor that runs submitted tasks one at a time, in submission order, on
 * threads made by ThreadFactory2.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutors {

    public static final ExecutorService SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor( new ThreadFactory2( 4 ) );
}
