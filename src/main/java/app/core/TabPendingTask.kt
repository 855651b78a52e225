/*
 * Both kinds run the same apply step; only kind 0 changes activity state afterwards.
 */
package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity

/**
 * Hands tags to the detail tab adapter once the tab focus coordinator is ready. Kind 0 applies
 * the tags that waited for the pager set-up and drops them from the activity; kind 1 applies a
 * live update from setTags.
 */
class TabPendingTask(
    @JvmField val activity: GameDetailActivity,
    @JvmField val tags: List<*>,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        // Without an adapter or a pager, run does nothing, so kind 0 tags stay pending.
        val adapter = activity.tabAdapterHolder ?: return
        val pager = activity.tabPager ?: return
        @Suppress("UNCHECKED_CAST")
        adapter.applyTags(tags as List<String>, pager)
        when (kind) {
            // Identity check: a newer list stored in the meantime stays pending.
            0 -> if (activity.pendingTags === tags) activity.pendingTags = null
            else -> {}
        }
    }
}
