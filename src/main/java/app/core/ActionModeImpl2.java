package app.core;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Acts only while it is the owner's current action mode. Once replaced or finished, its operations
 * return early.
 */
public final class ActionModeImpl2 extends ActionModeBase implements MenuCallback {
    public final Context context;
    public final MenuBuilder menu;
    public MultiStateHolder callback;
    public WeakReference customViewRef;
    public final DecorActionBar owner;

    public ActionModeImpl2(DecorActionBar owner, Context context, MultiStateHolder callback) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        menuBuilder.l = 1;
        this.menu = menuBuilder;
        // Menu item clicks and menu preparation come back here through MenuCallback.
        this.menu.e = this;
    }

    @Override // ActionModeBase
    public final void finish() {
        DecorActionBar owner = this.owner;
        // A mode that is no longer current must not tear down the bar again.
        if (owner.actionMode != this) {
            return;
        }
        // While the owner defers destruction, it receives this mode and its callback to destroy
        // later instead of now.
        if (owner.deferDestroy) {
            owner.deferredMode = this;
            owner.deferredCallback = this.callback;
        } else {
            this.callback.destroyActionMode(this);
        }
        // With the callback cleared, later clicks return false and prepareMenu does nothing.
        this.callback = null;
        owner.animateToMode(false);
        ActionBarContextView contextView = owner.contextView;
        if (contextView.k == null) {
            contextView.e();
        }
        owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnContentScroll);
        // Cleared last, so the owner still reports this mode as active during the steps above.
        owner.actionMode = null;
    }

    @Override // ActionModeBase
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        // The custom view is held weakly. Returns null if none was set or it has been collected.
        return weakReference != null ? (View)weakReference.get() : null;
    }

    @Override // ActionModeBase
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // ActionModeBase
    public final MenuInflater getMenuInflater() {
        return new ContextMenuInflater(this.context);
    }

    @Override // ActionModeBase
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override // ActionModeBase
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override // ActionModeBase
    public final void invalidate() {
        // After finish this returns early, so the cleared callback below is never reached.
        if (this.owner.actionMode != this) {
            return;
        }
        MenuBuilder menu = this.menu;
        menu.w();
        try {
            this.callback.prepareActionMode(this, menu);
        } finally {
            menu.v();
        }
    }

    @Override // ActionModeBase
    public final boolean isTitleOptional() {
        return this.owner.contextView.s;
    }

    @Override // MenuCallback
    public final boolean onMenuItemClicked(MenuBuilder menuBuilder, MenuItem menuItem) {
        MultiStateHolder callback = this.callback;
        return callback != null ? ((ActionModeAdapter)callback.state).K(this, menuItem) : false;
    }

    @Override // ActionModeBase
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override // ActionModeBase
    public final void setSubtitle(int resId) {
        // The string resource is resolved through the owner's context, not this mode's context.
        this.setSubtitle(this.owner.context.getResources().getString(resId));
    }

    @Override // ActionModeBase
    public final void setSubtitle(CharSequence subtitle) {
        this.owner.contextView.setSubtitle(subtitle);
    }

    @Override // ActionModeBase
    public final void setTitle(int resId) {
        this.setTitle(this.owner.context.getResources().getString(resId));
    }

    @Override // MenuCallback
    public final void prepareMenu(MenuBuilder menuBuilder) {
        if (this.callback == null) {
            return;
        }
        this.invalidate();
        OverflowMenuPresenter presenter = this.owner.contextView.d;
        if (presenter != null) {
            presenter.showOverflow();
        }
    }

    @Override // ActionModeBase
    public final void setTitle(CharSequence title) {
        this.owner.contextView.setTitle(title);
    }

    @Override // ActionModeBase
    public final void setTitleOptional(boolean titleOptional) {
        // Stored here as well as forwarded, so both views of the setting stay the same.
        this.titleOptional = titleOptional;
        this.owner.contextView.setTitleOptional(titleOptional);
    }
}
