package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuHostHelper;

/**
 * The toolbar's menu callback (AppCompat's Toolbar menu-builder callback): selections are left to
 * other handlers, and a menu mode change lets the toolbar's menu providers prepare the menu unless
 * the overflow menu is showing.
 */
public final class ToolbarMenuPresenter implements MenuBuilder.Callback {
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
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // While the overflow menu is showing, the providers are not asked to prepare the menu
        // again.
        if (toolbar.isOverflowMenuShowing()) {
            return;
        }
        // The toolbar keeps its menu providers in a private MenuHostHelper; it is reached
        // reflectively, as the toolbar's own callback does directly.
        try {
            java.lang.reflect.Field field = Toolbar.class.getDeclaredField("mMenuHostHelper");
            field.setAccessible(true);
            ((MenuHostHelper) field.get(toolbar)).onPrepareMenu(menuBuilder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
