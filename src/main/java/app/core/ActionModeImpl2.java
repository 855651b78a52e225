package app.core;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Acts only while it is the owner's current action mode. Once replaced or finished, its operations
 * return early.
 */
public final class ActionModeImpl2 extends ActionMode implements MenuBuilder.Callback {
    public final Context context;
    public final MenuBuilder menu;
    public ActionMode.Callback callback;
    public WeakReference customViewRef;
    public final DecorActionBar owner;

    public ActionModeImpl2(DecorActionBar owner, Context context, ActionMode.Callback callback) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        menuBuilder.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menuBuilder;
        // Menu item clicks and menu mode changes come back here through MenuBuilder.Callback.
        this.menu.setCallback(this);
    }

    @Override // ActionMode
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
            this.callback.onDestroyActionMode(this);
        }
        // With the callback cleared, later clicks return false and prepareMenu does nothing.
        this.callback = null;
        owner.animateToMode(false);
        ActionBarContextView contextView = owner.contextView;
        contextView.closeMode();
        owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnContentScroll);
        // Cleared last, so the owner still reports this mode as active during the steps above.
        owner.actionMode = null;
    }

    @Override // ActionMode
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        // The custom view is held weakly. Returns null if none was set or it has been collected.
        return weakReference != null ? (View)weakReference.get() : null;
    }

    @Override // ActionMode
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // ActionMode
    public final MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    @Override // ActionMode
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override // ActionMode
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override // ActionMode
    public final void invalidate() {
        // After finish this returns early, so the cleared callback below is never reached.
        if (this.owner.actionMode != this) {
            return;
        }
        MenuBuilder menu = this.menu;
        menu.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menu);
        } finally {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override // ActionMode
    public final boolean isTitleOptional() {
        return this.owner.contextView.isTitleOptional();
    }

    @Override // MenuBuilder.Callback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionMode.Callback callback = this.callback;
        return callback != null ? callback.onActionItemClicked(this, menuItem) : false;
    }

    @Override // ActionMode
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override // ActionMode
    public final void setSubtitle(int resId) {
        // The string resource is resolved through the owner's context, not this mode's context.
        this.setSubtitle(this.owner.context.getResources().getString(resId));
    }

    @Override // ActionMode
    public final void setSubtitle(CharSequence subtitle) {
        this.owner.contextView.setSubtitle(subtitle);
    }

    @Override // ActionMode
    public final void setTitle(int resId) {
        this.setTitle(this.owner.context.getResources().getString(resId));
    }

    @Override // MenuBuilder.Callback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        if (this.callback == null) {
            return;
        }
        this.invalidate();
        this.owner.contextView.showOverflowMenu();
    }

    @Override // ActionMode
    public final void setTitle(CharSequence title) {
        this.owner.contextView.setTitle(title);
    }

    @Override // ActionMode
    public final void setTitleOptionalHint(boolean titleOptional) {
        // Stored as the base mode's hint as well as forwarded, so both views of the setting stay
        // the same.
        super.setTitleOptionalHint(titleOptional);
        this.owner.contextView.setTitleOptional(titleOptional);
    }
}
