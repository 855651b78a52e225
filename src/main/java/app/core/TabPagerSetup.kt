/*
 * One static call that configures the pager in place; it creates nothing and keeps no reference to
 * either argument.
 */
package app.core

import androidx.leanback.tab.LeanbackViewPager
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity

/** Prepares the detail tab pager before its adapter is set. */
object TabPagerSetup {

    /**
     * The pages are rebuilt from the detail args each time, so the pager keeps no saved state
     * (a restored page index could point past a shorter page list), and pages may draw their
     * focus scale outside the pager.
     */
    @JvmStatic
    fun attach(activity: GameDetailActivity, pager: LeanbackViewPager) {
        pager.isSaveEnabled = false
        pager.clipChildren = false
        pager.clipToPadding = false
        // The gap between pages reuses the detail action buttons' gap dimension, converted to
        // whole pixels.
        pager.pageMargin = activity.resources.getDimensionPixelOffset(R.dimen.game_detail_action_button_gap)
    }
}
