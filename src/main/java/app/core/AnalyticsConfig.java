/*
 * Two-phase analytics start: preInit stores the application context and app key and calls
 * UMConfigure.preInit; initFully later runs UMConfigure.init once with the stored key and channel;
 * postInitFully hooks lifecycle callbacks. initFully reads appKey, so preInit has to run first,
 * and channel must be assigned beforehand or goes in as null.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * State of the Umeng analytics start: preInit (no data collected) at process start, full init
 * only after privacy consent. Locking on INSTANCE serializes the init steps.
 */
public final class AnalyticsConfig {
    public static final AnalyticsConfig INSTANCE = new AnalyticsConfig();
    /** Guards initialized against the kill-process report. */
    public static final Object lock = new Object();
    public static volatile Context appContext;
    public static volatile Application application;
    public static volatile String appKey;
    public static volatile String channel;
    /** True once full init ran, that is after consent; events are reported only then. */
    public static volatile boolean enabled;
    public static volatile boolean initialized;
    /** True once a resumed screen was reported to analytics. */
    public static volatile boolean hasResumed;

    private AnalyticsConfig() {
    }

    public static void logStep(String step) {
        Log.i("UmengInit", step);
    }

    public final synchronized void preInit(Context context, String umengAppKey) {
        Context app = context.getApplicationContext();
        // Only the first context and first non-blank key are kept, but each call still passes its
        // own key to preInit.
        if (appContext == null) {
            appContext = app;
        }
        if (StringUtils2.isBlank(appKey)) {
            appKey = umengAppKey;
        }
        logStep("preInit");
        UMConfigure.preInit(app, umengAppKey, "shafa");
    }

    public static void initFully(Context context) {
        synchronized (lock) {
            // Checked under lock, so repeated or concurrent calls run init at most once; the flags
            // are set only after init returns, so a throw leaves them false and a later call tries
            // again.
            if (initialized) {
                return;
            }
            logStep("initFully");
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_BOX, null);
            enabled = true;
            initialized = true;
        }
    }

    /** Reports screen resumes and pauses from now on. */
    public static void postInitFully(Context context) {
        // Every call registers another set of callbacks, so it is meant to run once, after
        // initFully.
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new LifecycleCallbacks(3));
        }
        logStep("postInitFully");
    }

    /**
     * The screen on top when init completes was resumed before analytics started; it is reported
     * once here.
     */
    public final void attach(Activity activity) {
        // hasResumed makes this a one-time report; a finishing Activity, or a call before
        // initFully, reports nothing and leaves the report for a later call.
        if (initialized && !hasResumed && !activity.isFinishing()) {
            hasResumed = true;
            MobclickAgent.onResume(activity);
        }
    }
}
