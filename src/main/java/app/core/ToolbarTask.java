package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.widget.Toolbar;

/**
 * Deferred toolbar action. Mode 0 collapses the expanded action view if there is one; any other
 * mode shows the toolbar's overflow menu.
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
                // The toolbar keeps its expanded-view presenter (and that presenter's item) private.
                Object presenter = HiddenAccess.get(Toolbar.class, toolbar, "mExpandedMenuPresenter");
                // Either the presenter or its expanded item may be absent, and then nothing
                // happens.
                MenuItemImpl item = presenter == null ? null : HiddenAccess.get(presenter.getClass(), presenter, "mCurrentExpandedItem");
                if (item != null) {
                    item.collapseActionView();
                }
            }
            default -> toolbar.showOverflowMenu();
        }
    }
}
