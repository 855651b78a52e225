/*
 * A callback that fills one filter row view from its FilterRowUi model.
 */
package app.core;

import android.view.View;

/** Binds one filter row of the game library: its index (kind), its row view and its model. */
public interface FilterBinder {
    void bind(int kind, View row, FilterRowUi ui);
}
