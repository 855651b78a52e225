/*
 * Implements a View.OnKeyListener whose behaviour is picked by type, with listener and data cast
 * to whatever that case expects. Types 0 to 3 fire a click on a key-down (action 0) of
 * KeyEvent.KEYCODE_DPAD_CENTER (23) or KEYCODE_ENTER (66), and consume only that event. Any other
 * type treats listener as a list of views and data as a Task. On that path DPAD-up (19) moves
 * focus to a view found by ViewFocusFinder, and center or enter runs the task.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public final class KeyEnterListener implements View.OnKeyListener {
    public final int type;
    public final Object listener;
    public final Object data;

    /**
     * The constructor checks nothing, so a listener or data of the wrong class for the chosen type
     * fails with ClassCastException only when a key arrives.
     */
    public KeyEnterListener(Object listener, int type, Object data) {
        this.type = type;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = true;
        switch (this.type) {
            case 0: {
                ClickHandler clickHandler = (ClickHandler) this.listener;
                ControlPanelHolder holder = (ControlPanelHolder) this.data;
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    // Case 0 clicks the LinearLayout held in holder.binding.first, not the view
                    // that received the key.
                    clickHandler.onClick((LinearLayout) holder.binding.first);
                } else {
                    result = false;
                }
                return result;
            }
            // Cases 1, 2 and 3 run the same code: the ClickRunnable is clicked with the
            // LinearLayout stored in data.
            case 1: {
                ClickRunnable clickRunnable = (ClickRunnable) this.listener;
                LinearLayout linearLayout = (LinearLayout) this.data;
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    clickRunnable.onClick(linearLayout);
                } else {
                    result = false;
                }
                return result;
            }
            case 2: {
                ClickRunnable clickRunnable = (ClickRunnable) this.listener;
                LinearLayout linearLayout = (LinearLayout) this.data;
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    clickRunnable.onClick(linearLayout);
                } else {
                    result = false;
                }
                return result;
            }
            case 3: {
                ClickRunnable clickRunnable = (ClickRunnable) this.listener;
                LinearLayout linearLayout = (LinearLayout) this.data;
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    clickRunnable.onClick(linearLayout);
                } else {
                    result = false;
                }
                return result;
            }
            default: {
                List list = (List) this.listener;
                Task task = (Task) this.data;
                // Key-up events and keys other than up, center and enter fall through to return
                // false.
                if (event.getAction() == 0) {
                    if (keyCode != 19) {
                        // Center or enter with a null task also returns false, which leaves the
                        // key to other handlers.
                        if ((keyCode == 23 || keyCode == 66) && task != null) {
                            task.invoke();
                            return result;
                        }
                    } else {
                        View target = ViewFocusFinder.findFocusTarget(view, list);
                        // Up is consumed only when requestFocus reports success; with no target
                        // found, false is returned.
                        if (target != null) {
                            return target.requestFocus();
                        }
                    }
                }
                return false;
            }
        }
    }
}
