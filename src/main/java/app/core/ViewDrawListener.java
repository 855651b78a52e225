/*
 * Draw listener that, on each draw pass of its view, posts a new DeferredPost built from itself to
 * the handler from MathUtils.mainHandler. The follow-up therefore runs after this callback
 * returns, not inside the draw.
 */
package app.core;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final DrawListenerRegistry owner;
    public final View view;

    public ViewDrawListener(DrawListenerRegistry owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDraw() {
        DeferredPost task = new DeferredPost(this, 6, this);
        Handler handler = MathUtils.mainHandler();
        handler.post(task);
    }
}
