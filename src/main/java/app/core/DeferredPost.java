/*
 * Performs one posted step, picked by kind, of the activity-recreate and first-draw flows. Because
 * each step is posted, it runs after the work that posted it has returned. Kinds 0 to 2 use the
 * four-argument constructor. Kind 6 uses the three-argument one, which leaves flag false. Any
 * other kind throws when run.
 */
package app.core;

import android.app.Application;

/**
 * Posted step of an activity recreate (see TaskRunner case 0 and ActivityReflect); kind picks the
 * step: 0 runs the queued stop of record (second) on the ActivityThread (first), flag being the
 * "finished" argument; 1 hands the record (second) to the lifecycle hook (first); 2 unregisters the
 * hook (second) from the application (first), so a recreate that did nothing leaks no callbacks;
 * 6 ends a first-draw watch (see the three-argument constructor).
 */
public final class DeferredPost implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public DeferredPost(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Kind 6 (first = second = a ViewDrawListener): the first draw of an observed window was seen;
     * the draw listener comes off the view's tree observer (not allowed during the draw itself,
     * hence the post) and the registry stops watching further activities.
     */
    public DeferredPost(Object first, int kind, Object second) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = false;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ActivityReflect.performStop(first, second, flag);
                return;
            case 1:
                ((ActivityLifecycleHook) first).currentlyRecreatingToken = second;
                return;
            case 2:
                ((Application) first).unregisterActivityLifecycleCallbacks((ActivityLifecycleHook) second);
                return;
            case 6: {
                ViewDrawListener listener = (ViewDrawListener) first;
                android.view.ViewTreeObserver observer = listener.view.getViewTreeObserver();
                // Removing a listener from an observer that is no longer alive throws, so only a
                // live observer is touched.
                if (observer.isAlive()) {
                    observer.removeOnDrawListener(listener);
                }
                // Set even when the observer had died, so watching stops either way.
                listener.owner.attached = true;
                return;
            }
            default:
                throw new IllegalStateException("DeferredPost kind " + kind);
        }
    }
}
