/*
 * Keeps the lobby background in step with the hero carousel. It finds the carousel in the row,
 * reads its selected position, and asks the hosting lobby activity to show that page. Every exit
 * returns Unit.
 */
package app.core

import android.view.View
import com.mivivia.android.feature.lobby.LobbyActivity

/**
 * Hero background sync: the lobby background shows the page of the hero game selected in the
 * hero carousel of [rowView].
 */
class DeferredAction7(
    private val rowView: View?,
    private val kind: Int,
    private val fragment: FeaturedFragment,
) : Task {
    override fun invoke(): Any {
        val row = rowView ?: return Unit
        val carousel = ShadowChrome.findHorizontalGrid(row) ?: return Unit
        val position = carousel.selectedPosition
        // A negative position means nothing is selected, so the background is left as it is.
        if (position < 0) return Unit
        (fragment.activity as? LobbyActivity)?.selectFeaturedBackground(position)
        return Unit
    }
}
