package app.core;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an ActionBarContextView. Lifecycle and clicks are forwarded to the
 * callback.
 */
public final class ActionModeImpl extends ActionModeBase implements MenuListener {
  public final Context context;
  public final ActionBarContextView actionBarView;
  public final MultiStateHolder callback;
  public final ModeMenu menu;
  public boolean finished;
  public WeakReference customViewRef;

  public ActionModeImpl(Context context,
                        ActionBarContextView actionBarView,
                        MultiStateHolder callback) {
    this.context = context;
    this.actionBarView = actionBarView;
    this.callback = callback;
    ModeMenu modeMenu = new ModeMenu(actionBarView.getContext());
    // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items show as actions when there is room.
    modeMenu.defaultShowAsAction = 1;
    this.menu = modeMenu;
    // With this listener set, menu events reach onMenuItemClicked and onMenuPrepared.
    modeMenu.listener = this;
  }

  @Override
  public final void finish() {
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.callback.onActionModeDestroyed(this);
  }

  @Override
  public final View getCustomView() {
    // The custom view is held weakly. This returns null if none was set or the view has been
    // collected.
    WeakReference weakReference = this.customViewRef;
    if (weakReference != null) {
      return (View) weakReference.get();
    }
    return null;
  }

  @Override
  public final ModeMenu getMenu() {
    return this.menu;
  }

  @Override
  public final MenuInflater getMenuInflater() {
    // Each call builds a new inflater bound to the bar's context.
    return new ActionMenuInflater(this.actionBarView.getContext());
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
    this.callback.onActionModePrepared(this, this.menu);
  }

  @Override
  public final boolean isTitleOptional() {
    return this.actionBarView.s;
  }

  @Override
  public final boolean onMenuItemClicked(ModeMenu modeMenu, MenuItem menuItem) {
    // Click handling goes to the callback's delegate, and its handled flag is returned as is.
    return ((MenuItemHandler) this.callback.delegate).onActionItemClicked(this, menuItem);
  }

  @Override
  public final void setCustomView(View view) {
    this.actionBarView.setCustomView(view);
    // Passing null drops the reference as well as the view.
    this.customViewRef = view != null ? new WeakReference(view) : null;
  }

  @Override
  public final void setSubtitle(int i) {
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
  public final void setTitleOptional(boolean titleOptional) {
    // The flag is kept here and also pushed to the bar view.
    this.titleOptional = titleOptional;
    this.actionBarView.setTitleOptional(titleOptional);
  }

  @Override
  public final void onMenuPrepared(ModeMenu modeMenu) {
    invalidate();
    OverflowPresenter overflowPresenter = this.actionBarView.d;
    if (overflowPresenter != null) {
      overflowPresenter.hideOverflowMenu();
    }
  }
}
