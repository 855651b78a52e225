package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Play-time clock of the running game session. While active, tickTask runs once a second and
 * fires the callback once when the owner's time is up; the game activity resets it on destroy.
 */
public final class SessionClock {
    public static final AtomicReference<Runnable> callback = new AtomicReference<>();

    public static final AtomicBoolean active = new AtomicBoolean();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** End time in elapsedRealtime ms of the session owning the clock, or null. */
    public static final AtomicReference<Long> owner = new AtomicReference<>();

    public static final AtomicLong startMs = new AtomicLong();

    public static final AtomicBoolean fired = new AtomicBoolean();

    public static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!active.get()) {
                return;
            }
            Long endMs = owner.get();
            if (endMs != null && android.os.SystemClock.elapsedRealtime() >= endMs) {
                if (fired.compareAndSet(false, true)) {
                    Runnable cb = callback.get();
                    if (cb != null) {
                        cb.run();
                    }
                }
                return;
            }
            handler.postDelayed(this, 1000L);
        }
    };

    private SessionClock() {
    }
}
