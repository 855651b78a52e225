/*
 * Reacts only when focus is gained. Kind 1 marks a scroll as pending with a fresh retry count and
 * then schedules it. Other kinds ask the parent chain to bring the whole view on screen.
 */
package app.core

import android.view.View
import com.mivivia.android.feature.gamedetail.GameDetailActivity

/**
 * Focus callback of the game detail screen; [kind] picks the reaction. Kind 1 (tab page cards):
 * a card that gains focus asks the activity to scroll the page into view.
 */
class ActivityCallback(
    @JvmField val kind: Int,
    @JvmField val activity: GameDetailActivity,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        when (kind) {
            1 -> {
                activity.scrollPending = true
                // Resetting the count gives each new focus the full number of retries.
                activity.scrollRetryCount = 0
                activity.scheduleScroll()
            }
            else -> view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height))
        }
    }
}
