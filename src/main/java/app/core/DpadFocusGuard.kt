/*
 * Builds View.OnKeyListener lambdas that handle D-pad keys.
 */
package app.core

import android.app.Activity
import android.view.KeyEvent
import android.view.View

/** Key listeners that keep D-pad focus on a lone view. */
object DpadFocusGuard {
    /**
     * D-pad up moves focus to the view [targetId] of the activity; left, right and down are
     * consumed, so focus stays where it is.
     */
    @JvmStatic
    fun navigateUpOnly(targetId: Int, activityProvider: () -> Activity?): View.OnKeyListener =
        View.OnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val target = activityProvider()?.findViewById<View>(targetId)
                        // Returns true only when focus actually moved. It returns false when there
                        // is no activity, no such view, or the view is not shown, so that key-down
                        // then falls through to default handling.
                        target != null && target.isShown && target.requestFocus()
                    } else {
                        // The key-up of D-pad up is always consumed.
                        true
                    }
                }
                // Key-down and key-up of these keys are both consumed; every other key returns
                // false.
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> true
                else -> false
            }
        }
}
