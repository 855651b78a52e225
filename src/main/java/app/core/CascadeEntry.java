/*
 * A plain holder: all three values are fixed at construction and exposed as final fields.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

/** One open level of a cascading menu: its popup window, its menu and the side it opened on. */
public final class CascadeEntry {
    public final MenuPopupWindow window;
    public final MenuBuilder menu;
    public final int position;

    public CascadeEntry(MenuPopupWindow window, MenuBuilder menu, int position) {
        this.window = window;
        this.menu = menu;
        this.position = position;
    }
}
