/*
 * Adds one on-draw listener to the decor view of each ActivityHost reported while attached is
 * false. Hosts already seen are skipped, so no decor view gets a second listener.
 */
package app.core;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DrawListenerRegistry implements ActivityAttachListener
{
    public volatile boolean attached;
    public final Set<ActivityHost> observedActivities;
    
    public DrawListenerRegistry() {
        // Backed by a WeakHashMap, so the set holds hosts weakly; add returns false for a host
        // already present.
        this.observedActivities = Collections.newSetFromMap(new WeakHashMap<ActivityHost, Boolean>());
    }
    
    @Override
    public final void onActivityAttached(final ActivityHost activityHost) {
        // Once attached is true, new hosts are ignored and not recorded.
        if (!this.attached && this.observedActivities.add(activityHost)) {
            final View decorView = activityHost.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnDrawListener(new ViewDrawListener(this, decorView));
        }
    }
}
