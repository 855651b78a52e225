/*
 * Builds a preview session from the clicked card's tag index and the activity's screenshot URLs.
 * It hands the session to the activity along with the card's on-screen rectangle and current
 * drawable for the opening transition.
 */
package app.core

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity

/**
 * Click on a screenshot card of the detail tab pager: opens the fullscreen preview on all the
 * game's screenshots, starting at the clicked one and growing out of the card.
 */
class ActivityListener(@JvmField val activity: GameDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val args = activity.args
        // Cards without an Int tag are ignored.
        val index = view.getTag(R.id.game_detail_media_screenshot) as? Int ?: return
        val pages = args.screenshotUrls.map { ImageItem(it) }
        // An index outside the list, such as 5 with three screenshots, does nothing.
        if (index !in pages.indices) return
        val image = view.findViewById<ImageView>(R.id.game_detail_media_screenshot)
        val bounds = Rect()
        view.getGlobalVisibleRect(bounds)
        // When the card has no screenshot image view, a null drawable is passed.
        val session = PreviewSession(pages, index, bounds, image?.drawable, args.bannerPosterUrl, SceneTransition.BoundsExpand)
        activity.showPreview(session, view)
    }
}
