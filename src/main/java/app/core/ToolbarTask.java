package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.widget.Toolbar;

/**
 * Deferred toolbar action. Mode 0 collapses the expanded action view if there is one; any other
 * mode calls toolbar.k().
 */
public final class ToolbarTask implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarTask(Toolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                ToolbarMenuPresenter2 presenter = toolbar.L;
                // Either the presenter or its expanded item may be absent, and then nothing
                // happens.
                MenuItemImpl item = presenter == null ? null : presenter.expandedItem;
                if (item != null) {
                    item.collapseActionView();
                }
            }
            default -> toolbar.k();
        }
    }
}
