/*
 * The inflater is taken from the given context once, at construction, and stays fixed. menu is not
 * final, so it can be assigned again after construction.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Presents a menu as a list: the menu whose non-action items are listed, and the inflater that
 * makes the rows.
 */
public final class MenuListPresenter {
    public final LayoutInflater inflater;
    public MenuBuilder menu;

    public MenuListPresenter(Context context, MenuBuilder menu) {
        this.inflater = LayoutInflater.from(context);
        this.menu = menu;
    }
}
