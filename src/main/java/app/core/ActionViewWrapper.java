/*
 * Adapts a platform collapsible view to the AndroidX interface. It takes its context from the
 * wrapped view and adds that view as a child, so both collapse callbacks reach it unchanged.
 */
package app.core;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

// Hosts a platform collapsible action view and forwards the collapse callbacks to it.
public final class ActionViewWrapper extends FrameLayout implements androidx.appcompat.view.CollapsibleActionView {
    public final CollapsibleActionView actionView;

    public ActionViewWrapper(View view) {
        super(view.getContext());
        // The cast throws ClassCastException before addView if the view does not implement the
        // platform CollapsibleActionView.
        this.actionView = (CollapsibleActionView)view;
        addView(view);
    }

    @Override
    public void onActionViewCollapsed() {
        this.actionView.onActionViewCollapsed();
    }

    @Override
    public void onActionViewExpanded() {
        this.actionView.onActionViewExpanded();
    }
}
