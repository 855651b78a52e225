/*
 * Keeps an overlay of controller toasts on each resumed activity, except activities whose simple
 * class name is in ExcludedActivities. On resume it finds or creates a ToastController for the
 * activity and inflates the toast host into the window's decor view if needed. It then cancels the
 * previous coroutine job, launches a new CoroutineTask for that controller and renders the owner's
 * current toast list at once. Pause and destroy both remove the controller from the map, cancel
 * the job if that controller launched it, and clear its overlay. At most one job is held in
 * toastJob, shared across all activities together with lastToastOwner.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.StateFlow;

public final class ControllerToastManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Source of the toast list: its toastState flow is read on every resume.
     */
    public final EventLogger owner;
    /**
     * Keyed by Activity instance. An entry lives only from resume until the next pause or destroy,
     * so each resume after a pause builds a fresh ToastController.
     */
    public final LinkedHashMap toastsByActivity;
    public Job toastJob;
    public final CoroutineScope scope;
    /**
     * Weak, so it does not keep a paused controller or its activity reachable; pause and destroy
     * compare it by identity to see whether they own the running job.
     */
    public WeakReference lastToastOwner;

    public ControllerToastManager(EventLogger eventLogger) {
        eventLogger.getClass();
        this.owner = eventLogger;
        // SupervisorJob keeps one failing child from cancelling the scope, and Main.immediate runs
        // work on the main thread without re-dispatching when already there.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob((Job) null).plus(Dispatchers.getMain().getImmediate()));
        this.toastsByActivity = new LinkedHashMap();
    }

    public final void showToastHost(Activity activity) {
        Set set = ExcludedActivities.excludedActivities;
        activity.getClass();
        // Matched by simple class name; an excluded activity returns before the map or the running
        // job is touched.
        if (ExcludedActivities.excludedActivities.contains(activity.getClass().getSimpleName())) {
            return;
        }
        LinkedHashMap linkedHashMap = this.toastsByActivity;
        Object obj = linkedHashMap.get(activity);
        if (obj == null) {
            obj = new ToastController(activity);
            linkedHashMap.put(activity, obj);
        }
        ToastController controller = (ToastController) obj;
        Activity activity2 = controller.activity;
        // The overlay is built at most once per controller. If the decor view already holds a view
        // with the host id, nothing is inflated and overlayContainer stays null.
        if (controller.overlayContainer == null) {
            View decorView = activity2.getWindow().getDecorView();
            decorView.getClass();
            ViewGroup viewGroup = (ViewGroup) decorView;
            if ((FrameLayout) viewGroup.findViewById(R.id.controller_toast_host) == null) {
                // Inflated without attaching, so it can be added below with its own layout params.
                View inflate = LayoutInflater.from(activity2).inflate(R.layout.overlay_controller_toast_host, viewGroup, false);
                FrameLayout frameLayout2 = (FrameLayout) inflate;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.controller_toast_list);
                if (recyclerView == null) {
                    // When the list view is missing, the controller stays in the map, but no job
                    // is started and nothing is rendered.
                    Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.controller_toast_list)));
                    return;
                }
                frameLayout2.getClass();
                frameLayout2.setClipChildren(false);
                frameLayout2.setClipToPadding(false);
                frameLayout2.setDescendantFocusability(393216);
                recyclerView.setFocusable(false);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setDescendantFocusability(393216);
                // Horizontal with reverseLayout, so the first adapter item sits at the end edge of
                // the row.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity2, RecyclerView.HORIZONTAL, true));
                recyclerView.setItemAnimator(new ToastItemAnimator());
                recyclerView.addItemDecoration(new ToastItemDecoration(activity2));
                // The controller's store is the adapter, so anything rendered into the store shows
                // up in this list.
                recyclerView.setAdapter(controller.store);
                viewGroup.addView(frameLayout2, new FrameLayout.LayoutParams(-1, -1));
                controller.overlayContainer = frameLayout2;
                controller.recycler = recyclerView;
            }
        }
        // Whichever activity launched the previous job, it is cancelled before the new one starts.
        Job job = this.toastJob;
        if (job != null) {
            job.cancel(null);
        }
        this.lastToastOwner = new WeakReference(controller);
        this.toastJob = Coroutines.launch(this.scope, null, new CoroutineTask(this, controller, null, 2), 3);
        // Renders the current toast value synchronously, so toasts that already exist appear
        // without waiting for the launched job.
        controller.render((List) ((StateFlow) this.owner.toastState).getValue());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
        ToastController controller = (ToastController) this.toastsByActivity.remove(activity);
        if (controller != null) {
            WeakReference weakReference = this.lastToastOwner;
            // The shared job is cancelled only when this controller launched it; a job owned by
            // another activity's controller keeps running.
            if ((weakReference != null ? (ToastController) weakReference.get() : null) == controller) {
                Job job = this.toastJob;
                if (job != null) {
                    job.cancel(null);
                }
                this.toastJob = null;
                this.lastToastOwner = null;
            }
            controller.clearOverlay();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        // Same cleanup as destroy, so a paused activity shows no toast overlay until it is resumed
        // again.
        ToastController controller = (ToastController) this.toastsByActivity.remove(activity);
        if (controller != null) {
            WeakReference weakReference = this.lastToastOwner;
            if ((weakReference != null ? (ToastController) weakReference.get() : null) == controller) {
                Job job = this.toastJob;
                if (job != null) {
                    job.cancel(null);
                }
                this.toastJob = null;
                this.lastToastOwner = null;
            }
            controller.clearOverlay();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        showToastHost(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }
}
