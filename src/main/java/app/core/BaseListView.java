/*
 * Drop-down list that can act as focused while its popup window lacks focus, and can follow a
 * gesture begun on another view. onForwardedEvent receives each event of that gesture. A move
 * selects and presses the row under the pointer, an up clicks that row, and a cancel ends the
 * gesture. When listSelectionHidden is set together with hijackFocus, the list claims touch mode,
 * which hides the selection highlight. A forwarded move over a row clears the flag so the
 * selection shows.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List of a drop-down popup. It can take a touch gesture forwarded from the view that opened the
 * popup (drag from the anchor into the list): the item under the finger is selected and shown
 * pressed, and lifting the finger on it clicks it. hijackFocus says whether the list behaves as
 * focused while its window is not.
 */
public class BaseListView extends ListView {
    public final boolean hijackFocus;
    public boolean listSelectionHidden;

    public BaseListView(Context context, boolean hijackFocus) {
        super(context, null, androidx.appcompat.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        // A cache color hint of 0 makes the list draw its scrolling cache transparently over the
        // popup background.
        setCacheColorHint(0);
    }

    @Override
    public boolean isInTouchMode() {
        return (this.hijackFocus && this.listSelectionHidden) || super.isInTouchMode();
    }

    @Override
    public boolean hasWindowFocus() {
        // Reporting window focus lets the list draw its selection as if it were focused.
        return this.hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return this.hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return this.hijackFocus || super.hasFocus();
    }

    /**
     * Handles one event of a forwarded gesture, in this list's coordinates. Returns whether the
     * list still wants the rest of the gesture.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        boolean handled = true;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture. Everything is unpressed below, and false tells the
                // caller to stop forwarding.
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                handled = false;
                // fall through: the item under the lifted finger is clicked
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // The tracked pointer is not in this event, so the gesture is given up.
                if (index < 0) {
                    handled = false;
                    break;
                }
                int x = (int) event.getX(index);
                int y = (int) event.getY(index);
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    // Over a gap or outside the rows the gesture goes on but nothing is selected;
                    // on up the final unpress still runs.
                    handled = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                this.listSelectionHidden = false;
                setSelection(position);
                if (child != null) {
                    setPressed(true);
                    // The row shows pressed only during moves. On up it is unpressed just before
                    // the click, and the cleanup below unpresses everything after.
                    child.setPressed(action == MotionEvent.ACTION_MOVE);
                    if (action == MotionEvent.ACTION_UP) {
                        performItemClick(child, position, getItemIdAtPosition(position));
                    }
                }
                handled = true;
                break;
            }
            default:
                break;
        }
        if (!handled || action == MotionEvent.ACTION_UP) {
            // The gesture is over: nothing stays pressed.
            setPressed(false);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setPressed(false);
            }
        }
        return handled;
    }
}
