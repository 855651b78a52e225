/*
 * Single-method callback that hands a MenuBuilder to its implementer.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ResultCallback {
    void onResult(MenuBuilder menu);
}
