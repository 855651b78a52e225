/*
 * Executor that posts each runnable to a Handler bound to the main looper, for every value of
 * kind. Tasks are queued and run later on the main thread, even when execute is called from the
 * main thread itself.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public MainThreadExecutor(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                handler = new Handler(Looper.getMainLooper());
                break;
            default:
                handler = new Handler(Looper.getMainLooper());
                break;
        }
    }

    @Override
    public void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                handler.post(runnable);
                break;
            default:
                handler.post(runnable);
                break;
        }
    }
}
