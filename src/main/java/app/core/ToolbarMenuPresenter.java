package app.core;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuPresenter implements MenuItemCallback, MenuModeCallback {
    public final Toolbar toolbar;

    public ToolbarMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Selections are never handled here; false leaves them to other handlers.
        return false;
    }

    @Override
    public void onMenuModeChanged(MenuBuilder menuBuilder) {
        Toolbar toolbar = this.toolbar;
        MenuPresenter presenter = toolbar.a.t;
        // While the overflow menu is showing, the delegates are not asked to prepare the menu
        // again.
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return;
        }
        for (PoolHolder poolHolder : (CopyOnWriteArrayList<PoolHolder>) toolbar.G.c) {
            poolHolder.delegate.prepareMenu();
        }
    }
}
