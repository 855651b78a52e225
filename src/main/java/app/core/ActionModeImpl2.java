/*
 * Implements an action mode for a WindowDecorActionBar. It owns a MenuBuilder whose item clicks
 * and mode changes come back through MenuBuilder.Callback. Title, subtitle, custom view and
 * title-optional settings are forwarded to the owner's ActionBarContextView. State is shared with
 * the owner through named fields that are read and written via HiddenAccess. finish and invalidate
 * act only while the owner's mActionMode field still refers to this instance. Once finish clears
 * the callback, menu item selections return false and menu mode changes are ignored.
 */
package app.core;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.lang.ref.WeakReference;

public final class ActionModeImpl2 extends ActionMode implements MenuBuilder.Callback {
    public final Context context;
    public final MenuBuilder menu;
    public ActionMode.Callback callback;
    /**
     * Held weakly so the mode does not keep the custom view reachable; getCustomView returns null
     * if no view was set or the view has been collected.
     */
    public WeakReference customViewRef;
    public final WindowDecorActionBar owner;

    public ActionModeImpl2(WindowDecorActionBar owner, Context context, ActionMode.Callback callback) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        // Items default to showing as actions when there is room, so an item needs no showAsAction
        // of its own to appear in the context bar.
        menuBuilder.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menuBuilder;
        // Menu item clicks and menu mode changes come back here through MenuBuilder.Callback.
        this.menu.setCallback(this);
    }

    @Override // ActionMode
    public final void finish() {
        WindowDecorActionBar owner = this.owner;
        // A stale mode must not tear down the live one, so this does nothing if the owner now
        // tracks another mode or this one has already finished.
        if (HiddenAccess.get(WindowDecorActionBar.class, owner, "mActionMode") != this) {
            return;
        }
        // While the owner defers destruction (its bar is hidden by the app or the system), it
        // receives this mode and its callback to destroy later instead of now.
        if (HiddenAccess.<Boolean>get(WindowDecorActionBar.class, owner, "mHiddenByApp") || HiddenAccess.<Boolean>get(WindowDecorActionBar.class, owner, "mHiddenBySystem")) {
            HiddenAccess.set(WindowDecorActionBar.class, owner, "mDeferredDestroyActionMode", this);
            HiddenAccess.set(WindowDecorActionBar.class, owner, "mDeferredModeDestroyCallback", this.callback);
        } else {
            this.callback.onDestroyActionMode(this);
        }
        // Cleared after the destroy or hand-off so later menu callbacks see null:
        // onMenuItemSelected then returns false and onMenuModeChange returns early.
        this.callback = null;
        // The owner leaves action-mode display first, then the context view closes this mode.
        owner.animateToMode(false);
        ActionBarContextView contextView = contextView();
        contextView.closeMode();
        // Puts the overlay layout's hide-on-content-scroll back to the owner's own
        // mHideOnContentScroll setting.
        HiddenAccess.<ActionBarOverlayLayout>get(WindowDecorActionBar.class, owner, "mOverlayLayout").setHideOnContentScrollEnabled(HiddenAccess.get(WindowDecorActionBar.class, owner, "mHideOnContentScroll"));
        // Clearing the owner's reference last makes any later finish or invalidate on this
        // instance return at the staleness check.
        HiddenAccess.set(WindowDecorActionBar.class, owner, "mActionMode", null);
    }

    /** The owner's context view (the bar keeps it package-private). */
    private ActionBarContextView contextView() {
        return HiddenAccess.get(WindowDecorActionBar.class, this.owner, "mContextView");
    }

    @Override // ActionMode
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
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
        return contextView().getSubtitle();
    }

    @Override // ActionMode
    public final CharSequence getTitle() {
        return contextView().getTitle();
    }

    @Override // ActionMode
    public final void invalidate() {
        // Uses the same staleness check as finish, so only the live mode re-runs
        // onPrepareActionMode.
        if (HiddenAccess.get(WindowDecorActionBar.class, this.owner, "mActionMode") != this) {
            return;
        }
        MenuBuilder menu = this.menu;
        // Item-change dispatch pauses while the callback edits the menu, and the finally resumes
        // it even if the callback throws, so the views see the edits together.
        menu.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menu);
        } finally {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override // ActionMode
    public final boolean isTitleOptional() {
        return contextView().isTitleOptional();
    }

    @Override // MenuBuilder.Callback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionMode.Callback callback = this.callback;
        // Returns false when there is no callback, which is the case after finish.
        return callback != null ? callback.onActionItemClicked(this, menuItem) : false;
    }

    @Override // ActionMode
    public final void setCustomView(View view) {
        contextView().setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override // ActionMode
    public final void setSubtitle(int resId) {
        // The string comes from the owner's mContext resources, not from this mode's context, and
        // is then passed to the CharSequence overload.
        this.setSubtitle(HiddenAccess.<Context>get(WindowDecorActionBar.class, this.owner, "mContext").getResources().getString(resId));
    }

    @Override // ActionMode
    public final void setSubtitle(CharSequence subtitle) {
        contextView().setSubtitle(subtitle);
    }

    @Override // ActionMode
    public final void setTitle(int resId) {
        this.setTitle(HiddenAccess.<Context>get(WindowDecorActionBar.class, this.owner, "mContext").getResources().getString(resId));
    }

    @Override // MenuBuilder.Callback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        if (this.callback == null) {
            return;
        }
        // While a callback remains, the menu is prepared again before the overflow menu is shown.
        this.invalidate();
        contextView().showOverflowMenu();
    }

    @Override // ActionMode
    public final void setTitle(CharSequence title) {
        contextView().setTitle(title);
    }

    @Override // ActionMode
    public final void setTitleOptionalHint(boolean titleOptional) {
        // Stored as the base mode's hint as well as forwarded, so both views of the setting stay
        // the same.
        super.setTitleOptionalHint(titleOptional);
        contextView().setTitleOptional(titleOptional);
    }
}
