/*
 * Looks up the hidden ActivityThread members once, when the class loads, and keeps each one as a
 * nullable static. Any lookup failure becomes null instead of an exception. queueOnStopIfNecessary
 * reads an activity's token and thread through the fields and posts a DeferredPost at the front of
 * the main queue. performStop is what finally calls performStopActivity on that thread.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective handles for recreating an activity on versions below 28 (a copy of AndroidX core's
 * ActivityRecreator lookups). activityRecordField reads the activity's record token (mToken),
 * activityTokenField the ActivityThread the activity belongs to (mMainThread); a handle is null
 * when this platform lacks it.
 */
public final class ActivityReflect {
    private static final String LOG_TAG = "ActivityRecreator";

    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must initialise before the method handles below, whose lookups read it; static fields
     * initialise in text order.
     */
    public static final Class<?> activityThreadClass = activityThreadClass();
    public static final Field activityTokenField = field("mMainThread");
    public static final Field activityRecordField = field("mToken");
    /** performStopActivity(IBinder, boolean, String), tried first. */
    public static final Method primaryMethod = stopMethod(true);
    /** performStopActivity(IBinder, boolean), used when the three-argument form is missing. */
    public static final Method fallbackMethod = stopMethod(false);
    /** requestRelaunchActivity, needed (and looked up) only on 26 and 27. */
    public static final Method recreateMethod = relaunchMethod();

    private ActivityReflect() {
    }

    /**
     * Only 26 and 27 need the relaunch call, so other versions skip that lookup.
     */
    private static boolean needsRelaunchCall() {
        int sdk = Build.VERSION.SDK_INT;
        return sdk == 26 || sdk == 27;
    }

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            // The fields are not public on Activity, so access has to be opened before get works.
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method stopMethod(boolean withReason) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = withReason
                  ? activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                  : activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method relaunchMethod() {
        if (!needsRelaunchCall() || activityThreadClass == null) {
            return null;
        }
        try {
            // The lookup needs this exact nine-parameter signature; a device with a different one
            // gets a null handle.
            Method method = activityThreadClass.getDeclaredMethod("requestRelaunchActivity", IBinder.class, List.class,
                  List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class,
                  boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Called when an activity pauses after the recreated one was destroyed: if it is the same record
     * (token and hash code match), the stop the platform skips is queued at the front of the main
     * queue. Returns whether it was queued.
     */
    public static boolean queueOnStopIfNecessary(Object recreatingRecord, int recreatingHashCode, Activity activity) {
        try {
            Object record = activityRecordField.get(activity);
            // Both the record and the hash code must match, so a different instance under the same
            // record is not stopped.
            if (record != recreatingRecord || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object thread = activityTokenField.get(activity);
            // Posting at the front makes the stop run before any other pending main-thread
            // message.
            handler.postAtFrontOfQueue(new DeferredPost(thread, record, 0, false));
            return true;
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Exception while fetching field values", t);
            return false;
        }
    }

    /** Runs the queued stop on thread for the record; see queueOnStopIfNecessary. */
    public static void performStop(Object thread, Object record, boolean finished) {
        try {
            if (primaryMethod != null) {
                // Only the three-argument form takes the reason string.
                primaryMethod.invoke(thread, record, finished, "AppCompat recreation");
            } else {
                fallbackMethod.invoke(thread, record, finished);
            }
        } catch (RuntimeException e) {
            // The platform's own "Unable to stop" failure is rethrown; anything else from the
            // hidden API is only logged.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null
                  && e.getMessage().startsWith("Unable to stop")) {
                // Only a plain RuntimeException whose message starts with that text is rethrown;
                // subclasses do not qualify.
                throw e;
            }
        } catch (Throwable t) {
            // Reflective failures such as IllegalAccessException or InvocationTargetException
            // arrive here and are logged, not rethrown.
            Log.e(LOG_TAG, "Exception while invoking performStopActivity", t);
        }
    }
}
