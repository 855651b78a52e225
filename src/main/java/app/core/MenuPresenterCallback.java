/*
 * Bridges menu and window-inset callbacks to an AppCompatDelegate, reading its hidden fields and
 * calling its hidden methods by name through HiddenAccess. On selection, the callback closes the
 * panel that owns the menu, or for id 3 asks the delegate to check its action menu. On open, it
 * tells the window callback that a menu opened under feature 108. The insets callback lets the
 * delegate size its status guard and rewrites the top inset to match. Each path relies on the
 * delegate having the field and method names passed as strings.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.WindowInsetsCompat;

/**
 * Callbacks of an AppCompat delegate (whose class and members are package-private). Id 3 and
 * every other id take different paths in the selection and open callbacks.
 */
public final class MenuPresenterCallback implements InsetsListener, SelectionListener2 {
    /**
     * Picks the branch in onSelectionChanged and isSelectable; onApplyWindowInsets ignores it.
     */
    public final int classId;
    public final AppCompatDelegate owner;

    public MenuPresenterCallback(AppCompatDelegate actionModeState, int i) {
        this.classId = i;
        this.owner = actionModeState;
    }

    @Override
    public final void onSelectionChanged(MenuBuilder panelMenu, boolean allClosing) {
        switch (this.classId) {
            case 3:
                HiddenAccess.call(this.owner.getClass(), this.owner, "checkCloseActionMenu", new Class<?>[] {MenuBuilder.class}, panelMenu);
                return;
            default:
                // A submenu is replaced by its root, because panels are matched against root
                // menus.
                MenuBuilder rootMenu = panelMenu.getRootMenu();
                int i = 0;
                boolean isSubMenu = rootMenu != panelMenu;
                if (isSubMenu) {
                    panelMenu = rootMenu;
                }
                AppCompatDelegate actionModeState = this.owner;
                Object[] panelStateArr = HiddenAccess.get(actionModeState.getClass(), actionModeState, "mPanels");
                // A null mPanels counts as zero panels, so no panel is found and nothing closes.
                int length = panelStateArr != null ? panelStateArr.length : 0;
                Object panelState;
                // find the panel that hosts this menu
                while (true) {
                    if (i >= length) {
                        panelState = null;
                        break;
                    }
                    panelState = panelStateArr[i];
                    if (panelState != null && HiddenAccess.get(panelState.getClass(), panelState, "menu") == panelMenu) {
                        break;
                    }
                    i++;
                }
                if (panelState != null) {
                    // A root menu closes its panel with the caller's allClosing flag. A submenu
                    // first reports the panel closed, with its feature id and root menu, and then
                    // closes the panel with true.
                    if (!isSubMenu) {
                        HiddenAccess.call(actionModeState.getClass(), actionModeState, "closePanel", new Class<?>[] {panelState.getClass(), boolean.class}, panelState, allClosing);
                        return;
                    }
                    HiddenAccess.call(actionModeState.getClass(), actionModeState, "callOnPanelClosed", new Class<?>[] {int.class, panelState.getClass(), android.view.Menu.class}, HiddenAccess.get(panelState.getClass(), panelState, "featureId"), panelState, rootMenu);
                    HiddenAccess.call(actionModeState.getClass(), actionModeState, "closePanel", new Class<?>[] {panelState.getClass(), boolean.class}, panelState, true);
                    return;
                }
                return;
        }
    }

    @Override
    public final ControllerState onApplyWindowInsets(View view, ControllerState controllerState) {
        ControllerState controllerState2 = controllerState;
        int systemWindowInsetTop = controllerState.getSystemWindowInsetTop();
        AppCompatDelegate actionModeState = this.owner;
        // updateStatusGuard returns the top inset to use. When it differs from the system top,
        // only the top is replaced and left, right and bottom are kept; for example, a system top
        // of 24 returned as 0 gives insets with top 0.
        int applyInsets = HiddenAccess.<Integer>call(actionModeState.getClass(), actionModeState, "updateStatusGuard", new Class<?>[] {WindowInsetsCompat.class, Rect.class}, WindowInsetsCompat.toWindowInsetsCompat(controllerState.toWindowInsets()), null);
        if (systemWindowInsetTop != applyInsets) {
            controllerState2 = controllerState.replaceSystemWindowInsets(controllerState2.getSystemWindowInsetLeft(), applyInsets, controllerState2.getSystemWindowInsetRight(), controllerState2.getSystemWindowInsetBottom());
        }
        // The insets, rewritten or not, are then dispatched to the view.
        return InsetsDispatcher.onApplyWindowInsets(view, controllerState2);
    }

    @Override
    public final boolean isSelectable(MenuBuilder panelMenu) {
        switch (this.classId) {
            case 3:
                // Id 3 notifies the window callback, when there is one, and returns true either
                // way.
                Window.Callback callback = HiddenAccess.<Window>get(this.owner.getClass(), this.owner, "mWindow").getCallback();
                if (callback != null) {
                    callback.onMenuOpened(108, panelMenu);
                    return true;
                }
                return true;
            default:
                // Only a root menu reports opening, and only while the delegate has an action bar,
                // a window callback and is not destroyed; every path returns true.
                if (panelMenu == panelMenu.getRootMenu()) {
                    AppCompatDelegate actionModeState = this.owner;
                    if (HiddenAccess.<Boolean>get(actionModeState.getClass(), actionModeState, "mHasActionBar")) {
                        Window.Callback callback2 = HiddenAccess.<Window>get(actionModeState.getClass(), actionModeState, "mWindow").getCallback();
                        if (callback2 != null && !HiddenAccess.<Boolean>get(actionModeState.getClass(), actionModeState, "mDestroyed")) {
                            callback2.onMenuOpened(108, panelMenu);
                        }
                    }
                }
                return true;
        }
    }
}
