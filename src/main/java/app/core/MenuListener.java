/*
 * Two callbacks, each handed the MenuBuilder it concerns; only the first also takes a MenuItem and
 * returns a result.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Menu view callbacks: an item selection and the end of a menu mode. */
public interface MenuListener {
    boolean hasVisibleChildren(MenuBuilder menu, MenuItem item);

    void notifyMenuDismissed(MenuBuilder menu);
}
