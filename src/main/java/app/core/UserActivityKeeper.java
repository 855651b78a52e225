/*
 * Resets the device's idle timer on app activity by reporting user activity to PowerManager, at
 * most once per second across all threads. A static flag lets the lifecycle callbacks be
 * registered only once per process, and a shared uptime timestamp throttles the reports. The
 * PowerManager method is looked up by reflection, and any failure is swallowed.
 */
package app.core;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.mivivia.android.WpsApplication;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class UserActivityKeeper {
    public static final AtomicBoolean registered = new AtomicBoolean(false);
    public static final AtomicLong lastUserActivityTime = new AtomicLong(0L);
    public static final LifecycleCallbacks activityCallbacks = new LifecycleCallbacks(2);

    public static void registerLifecycle(WpsApplication app) {
        // compareAndSet lets only the first caller register, so repeated calls add no duplicate
        // callbacks.
        if (registered.compareAndSet(false, true)) {
            app.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    public static void pokeUserActivity(Context context) {
        PowerManager powerManager;
        context.getClass();
        long uptimeMillis = SystemClock.uptimeMillis();
        AtomicLong atomicLong = lastUserActivityTime;
        long j = atomicLong.get();
        // Example: with the last report at 5000 ms, a call at 5600 is skipped and a call at 6000
        // reports. When two threads race, only the one whose compareAndSet succeeds reports.
        if (uptimeMillis - j >= 1000L && atomicLong.compareAndSet(j, uptimeMillis)) {
            Object systemService = context.getSystemService("power");
            powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
            if (powerManager != null) {
                try {
                    Method method = PowerManager.class.getMethod("userActivity", long.class, boolean.class);
                    method.invoke(powerManager, uptimeMillis, Boolean.FALSE);
                } catch (Throwable th) {
                    // Hidden API; ignore when it is unavailable.
                }
            }
        }
    }
}
