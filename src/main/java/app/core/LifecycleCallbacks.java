/*
 * One ActivityLifecycleCallbacks class whose kind picks its behaviour. Kind 0 prepares and updates
 * lobby background music when a non-splash activity starts or resumes. Kind 1 keeps
 * ActivityTracker2's pendingActivities deque and dialog host in step with ActivityHost activities.
 * Kind 2 wraps each new window's callback and adds a window flag while resumed. Other kinds
 * forward pause and resume to the analytics agent once AnalyticsConfig is initialized. All shared
 * state lives in static fields of those helper classes, and onActivityStopped does nothing for any
 * kind.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.splash.SplashActivity;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int kind;

    public LifecycleCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        int kind = this.kind;
        // Throws NullPointerException on a null activity before any kind-specific work.
        activity.getClass();
        switch (kind) {
            case 0:
            case 1:
                return;
            case 2:
                AtomicBoolean atomicBoolean = UserActivityKeeper.registered;
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                Window.Callback callback = window.getCallback();
                // Stops a window from being wrapped twice when it already carries a proxy.
                if (callback instanceof WindowCallbackProxy) {
                    return;
                }
                // requireNonNull throws if the window has no callback to wrap.
                window.setCallback(new WindowCallbackProxy(Objects.requireNonNull(callback), new MultiTask(14, activity)));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int i = this.kind;
        activity.getClass();
        switch (i) {
            case 0:
                return;
            case 1:
                if (activity instanceof ActivityHost) {
                    DialogHost dialogHost = ActivityTracker2.listener;
                    if (dialogHost == null) {
                        // throwUninitialized reports the unset dialogHost; the throw null that
                        // follows ends the branch even if that call returns.
                        ObjectUtils.throwUninitialized("dialogHost");
                        throw null;
                    }
                    ActivityHost activityHost = (ActivityHost) activity;
                    Reference reference = dialogHost.activityRef;
                    // The dialog is torn down only when the dialog host's tracked activity is this
                    // one.
                    if ((reference != null ? (ActivityHost) reference.get() : null) == activityHost) {
                        Reference reference2 = dialogHost.dialogRef;
                        if (reference2 != null) {
                            TvGeneralDialog dialog = (TvGeneralDialog) reference2.get();
                            if (dialog != null) {
                                dialog.dismissDialog();
                            }
                        }
                        // Both references are cleared so the host no longer points at the
                        // destroyed activity or its dialog.
                        dialogHost.dialogRef = null;
                        dialogHost.activityRef = null;
                    }
                    // The deque is shared across threads, so it is always changed under
                    // ActivityTracker2.lock.
                    synchronized (ActivityTracker2.lock) {
                        ActivityTracker2.pendingActivities.remove(activity);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int i = this.kind;
        activity.getClass();
        switch (i) {
            case 0:
                return;
            case 1:
                if (activity instanceof ActivityHost) {
                    Activity activityHost = (ActivityHost) activity;
                    // The dialog is dismissed only for a finishing activity, but the activity
                    // leaves the deque on every pause.
                    if (activityHost.isFinishing()) {
                        DialogHost dialogHost = ActivityTracker2.listener;
                        if (dialogHost == null) {
                            ObjectUtils.throwUninitialized("dialogHost");
                            throw null;
                        }
                        Reference reference = dialogHost.activityRef;
                        if ((reference != null ? (ActivityHost) reference.get() : null) == activityHost) {
                            Reference reference2 = dialogHost.dialogRef;
                            if (reference2 != null) {
                                TvGeneralDialog dialog = (TvGeneralDialog) reference2.get();
                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                            }
                            dialogHost.dialogRef = null;
                            dialogHost.activityRef = null;
                        }
                    }
                    synchronized (ActivityTracker2.lock) {
                        ActivityTracker2.pendingActivities.remove(activity);
                    }
                    return;
                }
                return;
            case 2:
                // Clears the flag added in onActivityResumed, so it is set only while the activity
                // is resumed.
                activity.getWindow().clearFlags(128);
                return;
            default:
                if (AnalyticsConfig.initialized) {
                    MobclickAgent.onPause(activity);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int i = this.kind;
        activity.getClass();
        switch (i) {
            case 0:
                Handler handler = LobbyBgmController.handler;
                if (LobbyBgmController.isSplashActivity(activity)) {
                    return;
                }
                LobbyBgmController.scheduleUpdate();
                return;
            case 1:
                if (activity instanceof ActivityHost) {
                    if (activity instanceof LobbyActivity) {
                        // Resuming the lobby turns tracking on; activities resumed before that are
                        // not queued.
                        ActivityTracker2.isRegistered = true;
                    }
                    synchronized (ActivityTracker2.lock) {
                        ArrayDeque arrayDeque = ActivityTracker2.pendingActivities;
                        // Remove then append keeps each activity in the deque once, with the most
                        // recently resumed at the tail; splash activities are never added.
                        arrayDeque.remove(activity);
                        ArrayDeque arrayDeque2 = ActivityTracker2.pendingActivities;
                        boolean registered = ActivityTracker2.isRegistered;
                        ActivityHost activityHost = (ActivityHost) activity;
                        if (registered && !(activityHost instanceof SplashActivity)) {
                            arrayDeque.addLast(activity);
                        }
                    }
                    if (ActivityTracker2.isRegistered && !(activity instanceof SplashActivity)) {
                        // With no network, tracking is marked disabled and the dialog host shows
                        // error message 4 over this activity.
                        if (!NetworkMonitor.isNetworkAvailable(activity)) {
                            ActivityTracker2.enabled = false;
                            DialogHost dialogHost = ActivityTracker2.listener;
                            if (dialogHost != null) {
                                ViewLogUtils.showErrorMessage(dialogHost, activity, 4);
                                return;
                            } else {
                                ObjectUtils.throwUninitialized("dialogHost");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                activity.getWindow().addFlags(128);
                UserActivityKeeper.pokeUserActivity(activity);
                return;
            default:
                if (AnalyticsConfig.initialized) {
                    // Records that a resume was reported before passing it to the analytics agent.
                    AnalyticsConfig.hasResumed = true;
                    MobclickAgent.onResume(activity);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        int i = this.kind;
        activity.getClass();
        // Only null-checks both arguments; no kind acts on saved state.
        outState.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int i = this.kind;
        activity.getClass();
        switch (i) {
            case 0:
                Handler handler = LobbyBgmController.handler;
                if (LobbyBgmController.isSplashActivity(activity)) {
                    return;
                }
                WpsApplication wpsApplication = LobbyBgmController.app;
                if (wpsApplication == null) {
                    return;
                }
                // Starting any non-splash activity re-allows playback, then prepare runs before
                // updatePlayback.
                if (!LobbyBgmController.playbackAllowed) {
                    LobbyBgmController.playbackAllowed = true;
                }
                LobbyBgmController.prepare(wpsApplication);
                LobbyBgmController.updatePlayback();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
