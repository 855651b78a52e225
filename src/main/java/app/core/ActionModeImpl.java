/*
 * Wraps an ActionBarContextView as an appcompat ActionMode and forwards mode events to an
 * ActionMode.Callback. Title, subtitle and the title-optional flag live in the bar view, so every
 * getter and setter reads or writes it directly. The constructor builds a MenuBuilder with this
 * object as its callback, which routes item clicks and menu-mode changes back to the supplied
 * callback. finish() latches a flag, so the destroy callback runs at most once per instance.
 */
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
 * Plays both roles: it is the ActionMode handed to the callback, and it is the
 * MenuBuilder.Callback for its own menu.
 */
public final class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {
  public final Context context;
  public final ActionBarContextView actionBarView;
  public final ActionMode.Callback callback;
  public final MenuBuilder menu;
  /**
   * Set once by finish() and never cleared; it makes later finish() calls return without doing
   * anything.
   */
  public boolean finished;
  /**
   * A weak reference, so the mode does not keep a custom view alive after the bar drops it.
   */
  public WeakReference customViewRef;

  public ActionModeImpl(Context context,
                        ActionBarContextView actionBarView,
                        ActionMode.Callback callback) {
    this.context = context;
    this.actionBarView = actionBarView;
    this.callback = callback;
    // The menu uses the bar view's context rather than the context field, so inflated items pick
    // up the bar's theme.
    MenuBuilder modeMenu = new MenuBuilder(actionBarView.getContext());
    // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items without their own setting show as
    // actions when there is room.
    modeMenu.setDefaultShowAsAction(1);
    this.menu = modeMenu;
    // With this callback set, menu events reach onMenuItemSelected and onMenuModeChange.
    modeMenu.setCallback(this);
  }

  @Override
  public final void finish() {
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.callback.onDestroyActionMode(this);
  }

  @Override
  public final View getCustomView() {
    // Returns null if no view was set, if null was set, or if the view has been garbage collected.
    WeakReference weakReference = this.customViewRef;
    if (weakReference != null) {
      return (View) weakReference.get();
    }
    return null;
  }

  @Override
  public final MenuBuilder getMenu() {
    return this.menu;
  }

  @Override
  public final MenuInflater getMenuInflater() {
    // Each call creates a new inflater bound to the bar view's context.
    return new SupportMenuInflater(this.actionBarView.getContext());
  }

  @Override
  public final CharSequence getSubtitle() {
    return this.actionBarView.getSubtitle();
  }

  @Override
  public final CharSequence getTitle() {
    return this.actionBarView.getTitle();
  }

  @Override
  public final void invalidate() {
    // Re-runs the callback's prepare step on the same menu, so the callback can update items in
    // place.
    this.callback.onPrepareActionMode(this, this.menu);
  }

  @Override
  public final boolean isTitleOptional() {
    return this.actionBarView.isTitleOptional();
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilder modeMenu, MenuItem menuItem) {
    // Click handling goes to the callback, and its handled flag is returned as is.
    return this.callback.onActionItemClicked(this, menuItem);
  }

  @Override
  public final void setCustomView(View view) {
    this.actionBarView.setCustomView(view);
    this.customViewRef = view != null ? new WeakReference(view) : null;
  }

  @Override
  public final void setSubtitle(int i) {
    // Resource ids are resolved with the context field and passed on to the text overload.
    setSubtitle(this.context.getString(i));
  }

  @Override
  public final void setSubtitle(CharSequence charSequence) {
    this.actionBarView.setSubtitle(charSequence);
  }

  @Override
  public final void setTitle(int i) {
    setTitle(this.context.getString(i));
  }

  @Override
  public final void setTitle(CharSequence charSequence) {
    this.actionBarView.setTitle(charSequence);
  }

  @Override
  public final void setTitleOptionalHint(boolean titleOptional) {
    // The flag is kept by the base mode and also pushed to the bar view.
    super.setTitleOptionalHint(titleOptional);
    this.actionBarView.setTitleOptional(titleOptional);
  }

  @Override
  public final void onMenuModeChange(MenuBuilder modeMenu) {
    // A change in menu mode re-prepares the menu first, then closes any open overflow popup.
    invalidate();
    this.actionBarView.hideOverflowMenu();
  }
}
