package app.core;

import android.view.View;
import android.view.Window;

/**
 * Id 3 and every other id take different paths in the selection and open callbacks.
 */
public final class MenuPresenterCallback implements BaseCallback, InsetsListener, ItemCallback, SelectionListener2 {
    public final int classId;
    public final ActionModeState owner;

    public MenuPresenterCallback(ActionModeState actionModeState, int i) {
        this.classId = i;
        this.owner = actionModeState;
    }

    @Override
    public final void onSelectionChanged(PanelMenu panelMenu, boolean allClosing) {
        switch (this.classId) {
            case 3:
                this.owner.closeMenu(panelMenu);
                return;
            default:
                // A submenu is resolved to its root menu, because panels are keyed by root menu.
                PanelMenu rootMenu = panelMenu.getRootMenu();
                int i = 0;
                boolean isSubMenu = rootMenu != panelMenu;
                if (isSubMenu) {
                    panelMenu = rootMenu;
                }
                ActionModeState actionModeState = this.owner;
                PanelState[] panelStateArr = actionModeState.panels;
                int length = panelStateArr != null ? panelStateArr.length : 0;
                PanelState panelState;
                // find the panel that hosts this menu
                while (true) {
                    if (i >= length) {
                        panelState = null;
                        break;
                    }
                    panelState = panelStateArr[i];
                    if (panelState != null && panelState.menu == panelMenu) {
                        break;
                    }
                    i++;
                }
                // A root menu closes its panel, passing allClosing through. A submenu reopens the
                // panel on the root menu and then force-closes it. No matching panel means nothing
                // happens.
                if (panelState != null) {
                    if (!isSubMenu) {
                        actionModeState.closePanel(panelState, allClosing);
                        return;
                    }
                    actionModeState.openPanel(panelState.featureId, panelState, rootMenu);
                    actionModeState.closePanel(panelState, true);
                    return;
                }
                return;
        }
    }

    @Override
    public final ControllerState onApplyWindowInsets(View view, ControllerState controllerState) {
        ControllerState controllerState2 = controllerState;
        int systemWindowInsetTop = controllerState.getSystemWindowInsetTop();
        ActionModeState actionModeState = this.owner;
        int applyInsets = actionModeState.applyInsets(controllerState, null);
        // The insets are rebuilt only when the top inset changes; left, right and bottom are kept.
        // Example: top 63 and applyInsets returning 0 gives insets with top 0.
        if (systemWindowInsetTop != applyInsets) {
            controllerState2 = controllerState.replaceSystemWindowInsets(controllerState2.getSystemWindowInsetLeft(), applyInsets, controllerState2.getSystemWindowInsetRight(), controllerState2.getSystemWindowInsetBottom());
        }
        return InsetsDispatcher.onApplyWindowInsets(view, controllerState2);
    }

    @Override
    public final boolean isSelectable(PanelMenu panelMenu) {
        switch (this.classId) {
            case 3:
                Window.Callback callback = this.owner.window.getCallback();
                if (callback != null) {
                    callback.onMenuOpened(108, panelMenu);
                    return true;
                }
                return true;
            default:
                // Only a root menu is reported, and only while an action mode is active and the
                // owner is not destroyed.
                if (panelMenu == panelMenu.getRootMenu()) {
                    ActionModeState actionModeState = this.owner;
                    if (actionModeState.hasActionMode) {
                        Window.Callback callback2 = actionModeState.window.getCallback();
                        if (callback2 != null && !actionModeState.isDestroyed) {
                            callback2.onMenuOpened(108, panelMenu);
                        }
                    }
                }
                return true;
        }
    }
}
