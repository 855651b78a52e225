package app.core;

import android.view.View;
import android.view.Window;

public final class NavigationClickListener implements View.OnClickListener {
    public final HomeMenuItem menuItem;

    public final ToolbarDecorHelper helper;

    public NavigationClickListener(ToolbarDecorHelper toolbarDecorHelper) {
        this.helper = toolbarDecorHelper;
        this.menuItem = new HomeMenuItem(toolbarDecorHelper.toolbar.getContext(), toolbarDecorHelper.title);
    }

    /**
     * Reports the home item only when a window callback exists and the custom icon flag is set.
     * Otherwise the click does nothing.
     */
    @Override
    public final void onClick(View view) {
        Window.Callback callback = helper.windowCallback;
        if (callback != null) {
            if (helper.customIconChanged) {
                callback.onMenuItemSelected(0, menuItem);
            }
        }
    }
}
