/*
 * Passes toolbar navigation clicks to the window callback as a selection of a home menu item.
 */
package app.core;

import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ActionMenuItem;

public final class NavigationClickListener implements View.OnClickListener {
    public final ActionMenuItem menuItem;

    public final ToolbarDecorHelper helper;

    public NavigationClickListener(ToolbarDecorHelper toolbarDecorHelper) {
        this.helper = toolbarDecorHelper;
        // The menu item is built once and captures the helper's title at construction.
        this.menuItem = new ActionMenuItem(toolbarDecorHelper.toolbar.getContext(), 0, android.R.id.home, 0, 0, toolbarDecorHelper.title);
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = helper.windowCallback;
        if (callback != null) {
            // Nothing is dispatched unless a callback exists and customIconChanged is set.
            if (helper.customIconChanged) {
                callback.onMenuItemSelected(0, menuItem);
            }
        }
    }
}
