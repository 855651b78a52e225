package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * What a menu presenter's popup callback reads (the shape of AppCompat's BaseMenuPresenter): the
 * menu the presenter shows and the callback it reports sub-menu opening and closing to.
 */
public class MenuBarPresenter {
    /** The presenter's own menu; it is never opened as a sub-menu of itself. */
    public MenuBuilder menu;
    /** Told when a menu closes or a sub-menu asks to open; null when nobody listens. */
    public SelectionListener2 callback;
}
