/*
 * Serves one of two roles, chosen by constructor. Built with the lobby views, it is a reducer:
 * dispatch turns each event into a new LobbyChromeState, stores it and hands it to apply, which
 * sets the background, overlays and scrim. Built with the application, it keeps the toast list in
 * a DeviceStore: show writes the list with compare-and-set retries, showLater delays show through
 * a PendingJob, start watches the list and schedules one take-down per id on the main-looper
 * handler, and clearToast or the due callback removes toasts. Each constructor fills only its own
 * fields.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mivivia.android.R;
import com.mivivia.android.WpsApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Featured chrome controller of the lobby: keeps a LobbyChromeState and applies it to the featured
 * background frame, its overlays and the header scrim. The background shows only on the featured
 * tab, once featured was shown, while no heavy screen is over the lobby; scrolling the featured
 * page (fade progress 0..1) fades the background and overlays out, lifts the background by a
 * quarter of that progress times the featured height, and fades the header scrim in. The first
 * time the hero image is ready, the cold reveal runs once.
 *
 * Built from the application instead, it is the controller toast controller: it holds the list of
 * controller toasts on screen (toastStore, read through toastState), shows toasts for controller
 * connection and seat changes, and takes each toast down when its time is up.
 */
public final class EventLogger {
    public final FrameLayout background;
    public final List overlays;
    public final View headerScrim;
    /** Whether the pager's current page is the featured tab (Boolean). */
    public final Task isFeaturedTab;
    /** Featured background height in pixels (Integer). */
    public final Task featuredHeight;
    /** Runs the lobby's featured reveal. */
    public final Task coldReveal;
    /**
     * Current LobbyChromeState; it stays null on a toast controller, where dispatch must not be
     * called.
     */
    public Object state;

    /** Toast controller: the WpsApplication the toast texts come from. */
    public Object application;
    /** Toast controller: whether a motion controller is connected, as last seen. */
    public boolean connected;
    /** Toast controller: DeviceStore holding the List of ControllerToast on screen. */
    public Object toastStore;
    /** Toast controller: the same list as a read-only StateFlow. */
    public Object toastState;
    /** Toast controller: toasts waiting to be shown, by toast id (PendingJob). */
    public Object pendingJobs;
    /** Toast controller: the take-down job of each toast on screen, by toast id. */
    public Object jobs;
    /** Toast controller: scope of the list watcher, on the main thread. */
    public Object scope;
    /**
     * Main-looper handler that every PendingJob here is created with.
     */
    public Handler handler;
    /**
     * Collection job set by start; non-null means the watcher already runs.
     */
    public Job watcher;

    /** How long a toast stays up, and the grace before a disconnect is announced. */
    public static final long TOAST_MS = 4000L;
    public static final long DISCONNECT_GRACE_MS = 1500L;

    public EventLogger(WpsApplication application) {
        // Only the toast fields are set here; the chrome views and state stay null, so dispatch
        // needs an instance built by the other constructor.
        this.background = null;
        this.overlays = null;
        this.headerScrim = null;
        this.isFeaturedTab = null;
        this.featuredHeight = null;
        this.coldReveal = null;
        this.application = application;
        DeviceStore store = new DeviceStore(new ArrayList<ControllerToast>());
        this.toastStore = store;
        this.toastState = store.flow;
        this.pendingJobs = new LinkedHashMap<String, PendingJob>();
        this.jobs = new LinkedHashMap<String, Object>();
        // SupervisorJob keeps one failing child from cancelling the scope, and Main.immediate runs
        // work at once when already on the main thread.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob((Job) null).plus(Dispatchers.getMain().getImmediate()));
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts watching the toast list: every toast that appears gets a take-down job at its dismiss
     * time. A second call does nothing.
     */
    public final void start() {
        if (watcher != null) {
            return;
        }
        // onEach sees the whole list on every change, so scheduling has to skip toasts that
        // already have a job.
        Flow toasts = FlowKt.onEach((Flow) toastState, (value, continuation) -> {
            scheduleTakeDowns((List) value);
            return Unit.INSTANCE;
        });
        watcher = FlowKt.launchIn(toasts, (CoroutineScope) scope);
    }

    private void scheduleTakeDowns(List toasts) {
        LinkedHashMap jobMap = (LinkedHashMap) jobs;
        // now is read once, so every delay in one pass is measured from the same moment: a toast
        // due at T+4000 seen at T+10 waits 3990 ms.
        long now = System.currentTimeMillis();
        for (Object item : toasts) {
            ControllerToast toast = (ControllerToast) item;
            // One job per id: a repeated list or a repeated id schedules nothing more.
            if (!jobMap.containsKey(toast.id)) {
                String id = toast.id;
                jobMap.put(id, new PendingJob(handler, () -> {
                    // The entry is removed before takeDownIfDue runs, so a toast that is not yet
                    // due can get a fresh job there despite the containsKey check.
                    jobMap.remove(id);
                    takeDownIfDue(id);
                }).schedule(toast.dismissAtMs - now));
            }
        }
    }

    /**
     * Removes the toast with this id if its time is up; a newer toast under the same id (shown
     * again meanwhile) stays and gets its own take-down job.
     */
    private void takeDownIfDue(String id) {
        long now = System.currentTimeMillis();
        List current = (List) ((DeviceStore) toastStore).getValue();
        for (Object item : current) {
            ControllerToast toast = (ControllerToast) item;
            // Only a not-yet-due toast with this id stops the removal; the list is rescheduled,
            // which adds a job just for ids that no longer hold one.
            if (toast.id.equals(id) && toast.dismissAtMs > now) {
                scheduleTakeDowns(current);
                return;
            }
        }
        // Also reached when the id is already gone; removeToast then changes nothing.
        removeToast(id);
    }

    /** Shows a toast now, replacing any toast with the same id. */
    public final void show(String id, ConnectionState type, CharSequence message, Integer playerNo) {
        // Cancels any delayed showLater under the same id before showing now.
        cancelPending(id);
        long now = System.currentTimeMillis();
        // The last time argument is now + TOAST_MS, so a toast shown at T carries T+4000.
        ControllerToast toast = new ControllerToast(id, type, message, playerNo, now, now + TOAST_MS, true);
        // The old toast's take-down job must not cut the new one short.
        cancelJob(id);
        DeviceStore store = (DeviceStore) toastStore;
        // Compare-and-set retry: if another writer changed the list between read and write, the
        // copy is rebuilt from the newer list, so no concurrent change is lost.
        while (true) {
            List current = (List) store.getValue();
            ArrayList next = new ArrayList();
            for (Object item : current) {
                if (!((ControllerToast) item).id.equals(id)) {
                    next.add(item);
                }
            }
            // The new toast goes last, after the other ids, and any old toast with this id is
            // gone.
            next.add(toast);
            if (store.compareAndSet(current, next)) {
                break;
            }
        }
        // No take-down is scheduled here; that is left to the watcher that start sets on
        // toastState.
        log("toast show id=" + id + " type=" + type);
    }

    /** Shows a toast after delayMs unless it is cancelled first (by id) in the meantime. */
    public final void showLater(String id, ConnectionState type, CharSequence message, Integer playerNo, long delayMs) {
        cancelPending(id);
        LinkedHashMap<String, PendingJob> pending = (LinkedHashMap<String, PendingJob>) pendingJobs;
        // A one-element array lets the callback compare against its own job, which does not exist
        // yet when the lambda is written.
        PendingJob[] self = new PendingJob[1];
        self[0] = new PendingJob(handler, () -> {
            // A newer showLater under the same id may have replaced the map entry; only this job's
            // own entry is removed.
            if (pending.get(id) == self[0]) {
                pending.remove(id);
            }
            show(id, type, message, playerNo);
        });
        pending.put(id, self[0].schedule(delayMs));
    }

    private void cancelJob(String id) {
        // Entries may be a PendingJob or a coroutine Job, so both kinds are cancelled.
        Object job = ((LinkedHashMap) jobs).remove(id);
        if (job instanceof PendingJob) {
            ((PendingJob) job).cancel(null);
        } else if (job instanceof Job) {
            ((Job) job).cancel(null);
        }
    }

    private void cancelPending(String id) {
        PendingJob pending = ((LinkedHashMap<String, PendingJob>) pendingJobs).remove(id);
        if (pending != null) {
            pending.cancel(null);
        }
    }

    private void removeToast(String id) {
        DeviceStore store = (DeviceStore) toastStore;
        while (true) {
            List current = (List) store.getValue();
            ArrayList next = new ArrayList();
            for (Object item : current) {
                if (!((ControllerToast) item).id.equals(id)) {
                    next.add(item);
                }
            }
            // An unchanged size means the id was not there, so nothing is written; otherwise it
            // retries until its compare-and-set wins.
            if (next.size() == current.size() || store.compareAndSet(current, next)) {
                return;
            }
        }
    }

    /** Takes the toast with this id down (or keeps it from showing) and drops its jobs. */
    public final void clearToast(String id) {
        // All three steps matter: without cancelPending a delayed show could still put the toast
        // up, and without cancelJob the old entry would stay in jobs and block a new take-down
        // through containsKey.
        cancelPending(id);
        cancelJob(id);
        removeToast(id);
    }

    private String text(int resId) {
        return ((WpsApplication) application).getString(resId);
    }

    /** No motion controller is left: the disconnect toast shows unless one reconnects first. */
    public final void onDisconnected() {
        connected = false;
        // Within the 1500 ms grace, a clearToast or show under this id cancels the delayed toast
        // before it appears.
        showLater("motion-disconnected", ConnectionState.MOTION_CONTROLLER_DISCONNECTED,
                text(R.string.controller_toast_motion_disconnected), null, DISCONNECT_GRACE_MS);
    }

    /** A player left seat {@code seat} while others still play. */
    public final void notifySeat(String id, int seat) {
        // The id is the caller's, so a second notice under the same id replaces the first; seat is
        // both the text argument and the player number.
        show(id, ConnectionState.MOTION_CONTROLLER_DISCONNECTED,
                ((WpsApplication) application).getString(R.string.controller_toast_seat_vacated, seat), seat);
    }

    /** A phone controller (mini program) connected; a pending disconnect toast is dropped. */
    public final void showConnected(String reason) {
        log("mini connected reason=" + reason);
        // Each connect or disconnect clears the opposite toast first, so only the newer of the two
        // is on screen.
        clearToast("mini-disconnected");
        show("mini-connected", ConnectionState.MINI_PROGRAM_CONNECTED, text(R.string.controller_toast_mini_connected), null);
    }

    /** The last phone controller (mini program) went away; detail only goes to the log. */
    public final void showDisconnected(String reason, Object detail) {
        log("mini disconnected reason=" + reason + " detail=" + detail);
        clearToast("mini-connected");
        show("mini-disconnected", ConnectionState.MINI_PROGRAM_DISCONNECTED, text(R.string.controller_toast_mini_disconnected), null);
    }

    /**
     * A toast's time is up: its line goes to the controller log, and every toast past its dismiss
     * time leaves the list.
     */
    public final void log(CharSequence message) {
        // This argument is a String, which selects the static log(String) overload, so it writes a
        // line instead of calling itself.
        log("toast due message=" + message);
        long now = System.currentTimeMillis();
        List current = (List) ((DeviceStore) toastStore).getValue();
        // It walks a copy, since clearToast writes new lists to the store while the loop runs.
        for (Object item : new ArrayList(current)) {
            ControllerToast toast = (ControllerToast) item;
            // Every toast due by now goes, not only the one the message names.
            if (toast.dismissAtMs <= now) {
                clearToast(toast.id);
            }
        }
    }

    public EventLogger(FrameLayout background, List overlays, View headerScrim, Task isFeaturedTab,
            Task featuredHeight, Task coldReveal) {
        this.background = background;
        this.overlays = overlays;
        this.headerScrim = headerScrim;
        this.isFeaturedTab = isFeaturedTab;
        this.featuredHeight = featuredHeight;
        this.coldReveal = coldReveal;
        this.state = new LobbyChromeState(false, false, false, 0.0F, false, true);
    }

    /**
     * Each handled event stores the new state before apply, so apply and any later event see the
     * same state; an unknown event is logged and changes nothing.
     */
    public final void dispatch(Object event) {
        LobbyChromeState current = (LobbyChromeState) state;
        LobbyChromeState next;
        if (event == TabAction.INSTANCE) {
            // Mask bit 2 is clear, so copy marks inflation as allowed.
            next = LobbyChromeState.copy(current, featuredNow(), false, 0.0F, false, false, 60);
        } else if (event == TabAction.REFRESH) {
            next = LobbyChromeState.copy(current, featuredNow(), false, 0.0F, false, false, 62);
        } else if (event instanceof TabIsFeatured) {
            next = LobbyChromeState.copy(current, ((TabIsFeatured) event).featured, false, 0.0F, false, false, 62);
        } else if (event instanceof FadeProgress) {
            // Progress is clamped to 0..1: 1.4 becomes 1.0 and -0.2 becomes 0.0, so alpha and lift
            // stay in range.
            float progress = Math.max(0.0F, Math.min(((FadeProgress) event).progress, 1.0F));
            next = LobbyChromeState.copy(current, false, false, progress, false, false, 55);
        } else if (event instanceof ResetFade) {
            next = LobbyChromeState.copy(current, false, false, 0.0F, false, false, 55);
        } else if (event instanceof HeavyOverlayEvent) {
            next = LobbyChromeState.copy(current, false, false, 0.0F, ((HeavyOverlayEvent) event).active, false, 47);
        } else if (event instanceof ToggleEvent) {
            boolean ready = ((ToggleEvent) event).enabled;
            // The reveal fires only when the image turns ready while still awaited, and the
            // awaiting value passed on is false once it fired.
            boolean reveal = ready && current.awaitingColdReveal;
            next = LobbyChromeState.copy(current, false, ready, 0.0F, false,
                    current.awaitingColdReveal && !reveal, 27);
            state = next;
            apply(next);
            // coldReveal runs after the new state is stored and applied, so it starts from the
            // applied chrome.
            if (reveal) {
                coldReveal.invoke();
            }
            return;
        } else if (event instanceof ChromeRefreshEvent) {
            // The same state is applied again, which picks up a changed featured height.
            next = current;
        } else {
            ErrorReporter.reportUnexpected();
            return;
        }
        state = next;
        apply(next);
    }

    private boolean featuredNow() {
        Object featured = isFeaturedTab.invoke();
        // A null or non-Boolean result counts as not featured.
        return featured instanceof Boolean && (Boolean) featured;
    }

    private void apply(LobbyChromeState chrome) {
        // The background shows only when all three hold; the heavy overlay hides it even on the
        // featured tab.
        boolean visible = chrome.tabIsFeatured && chrome.inflateAllowed && !chrome.heavyOverlayActive;
        float progress = chrome.fadeProgress;
        background.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Until the hero image is ready the background stays transparent; after that, progress
        // 0.25 gives alpha 0.75.
        background.setAlpha(chrome.heroImageReady ? 1.0F - progress : 0.0F);
        Object height = featuredHeight.invoke();
        int px = height instanceof Integer ? (Integer) height : 0;
        // Lift is a quarter of progress times height: progress 0.5 with 800 px moves the
        // background up 100 px; a non-Integer height gives no lift.
        background.setTranslationY(-progress * px / 4.0F);
        for (Object overlay : overlays) {
            if (overlay != null) {
                ((View) overlay).setAlpha(1.0F - progress);
            }
        }
        // The scrim fades in with progress, but only while the background is visible.
        headerScrim.setAlpha(visible ? progress : 0.0F);
    }

    /** Writes one line of the controller log (toasts, connection edges, seats). */
    public static void log(String message) {
        // All controller log lines share the tag WpsUdpDiag.
        DiagLog.log(4, "WpsUdpDiag", message, null);
    }
}
