/*
 * Keeps a stack of DialogHolder entries and sends key events to the topmost one that is still
 * attached. push moves a holder to the top without leaving a duplicate. remove drops a holder. top
 * pops detached entries as it looks. dispatchKey pairs back and escape presses: a DOWN handled by
 * a dialog sets backPending, and the matching UP is then consumed even if no attached dialog is
 * left.
 */
package app.core;

import android.view.KeyEvent;

import java.util.ArrayDeque;

public abstract class DialogManager {
    public static final Object LOCK = new Object();
    /**
     * Used as a stack whose last element is the top; every access goes through LOCK.
     */
    public static final ArrayDeque<DialogHolder> handlers = new ArrayDeque<>();
    public static volatile boolean backPending;

    public static boolean dispatchKey(KeyEvent keyEvent) {
        keyEvent.getClass();
        int keyCode = keyEvent.getKeyCode();
        int keyAction = keyEvent.getAction();
        // Only the UP that ends a back or escape press seen by a dialog takes this branch; every
        // other event uses the else branch.
        if (backPending && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && keyAction == KeyEvent.ACTION_UP) {
            backPending = false;
            DialogHolder dialog = top();
            if (dialog != null) {
                dialog.dispatchKeyEvent(keyEvent);
                return true;
            }
        } else {
            DialogHolder dialog = top();
            // With no attached dialog the event is reported as unhandled (false) and backPending
            // is not touched.
            if (dialog == null) {
                return false;
            }
            dialog.dispatchKeyEvent(keyEvent);
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    backPending = true;
                }
            }
            return true;
        }
        // Reached when the pending UP arrives after the last dialog detached; it is still reported
        // as handled, so the release of a press that started in a dialog does not reach anything
        // else.
        return true;
    }

    public static boolean hasHandler() {
        return top() != null;
    }

    public static void push(DialogHolder dialogHolder) {
        synchronized (LOCK) {
            // Removing first keeps one entry per holder, so pushing a holder that is already
            // present just moves it to the top.
            handlers.remove(dialogHolder);
            handlers.addLast(dialogHolder);
        }
    }

    public static DialogHolder top() {
        synchronized (LOCK) {
            while (true) {
                if (handlers.isEmpty()) {
                    return null;
                }
                DialogHolder dialog = handlers.peekLast();
                // Only the top entry is checked; detached entries lower down stay until they
                // become the top.
                if (dialog.isAttached()) {
                    return dialog;
                }
                handlers.removeLast();
            }
        }
    }

    public static void remove(DialogHolder dialogHolder) {
        dialogHolder.getClass();
        synchronized (LOCK) {
            handlers.remove(dialogHolder);
        }
    }
}
