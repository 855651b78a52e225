/*
 * A per-view focus listener shared by several widgets, chosen by kind. Only the member chip uses
 * the hasFocus flag; the other kinds redraw from state their view reads itself. An unknown kind
 * throws on the first focus change.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;
import com.mivivia.android.feature.gamedetail.view.GameDetailSecondaryButton;

/**
 * Focus-change listener for several views; kind picks the target: 1 the detail primary button, 2
 * the detail secondary button, 3 the member chip, 5 a TvMemoryTabRow item (the row redraws its items' selected and
 * focused states).
 */
public final class FocusChangeListener2 implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 1:
                // The capsule and label colours follow focus.
                ((GameDetailPrimaryButton) this.target).refreshState();
                break;
            case 2: {
                GameDetailSecondaryButton button = (GameDetailSecondaryButton) this.target;
                // The colours are updated before invalidate so that the redraw paints the new
                // ones.
                button.updateLabelColors();
                button.invalidate();
                break;
            }
            case 3:
                // The member chip highlights while focused (and warms the member page).
                ((ToolbarMemberView) this.target).setVisibleState(hasFocus);
                break;
            case 5:
                ((com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow) this.target).refreshItemStates();
                break;
            default:
                throw new IllegalStateException("FocusChangeListener2 kind " + this.kind + " has no handler");
        }
    }
}
