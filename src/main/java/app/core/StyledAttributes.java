/*
 * Holds references to three views of that row, fixed at construction; it does nothing with them
 * itself.
 */
package app.core;

import android.view.View;

/** Views of the game detail control-support row (view_game_detail_control_support). */
public final class StyledAttributes {
    public final View divider;
    public final View miniRow;
    public final View motionRow;

    public StyledAttributes(View divider, View miniRow, View motionRow) {
        this.divider = divider;
        this.miniRow = miniRow;
        this.motionRow = motionRow;
    }
}
