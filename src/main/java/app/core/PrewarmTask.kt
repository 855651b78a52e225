/*
 * Renders one throwaway library card into a bitmap at the card's dimension size and then discards
 * it. The Unit it returns carries no result.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.mivivia.android.R

/**
 * Card chrome prewarm: one game library card is inflated, laid out at its real size and drawn
 * once off screen, so its layout, drawables and text are ready before the first real card.
 */
class PrewarmTask(private val context: Context, private val kind: Int) : Task {
    override fun invoke(): Any {
        val resources = context.resources
        val width = resources.getDimensionPixelSize(R.dimen.game_library_card_width)
        val height = resources.getDimensionPixelSize(R.dimen.game_library_card_height)
        // A zero or negative size would make createBitmap throw, so the task stops here.
        if (width <= 0 || height <= 0) return Unit
        val parent = FrameLayout(context)
        // Inflated against a FrameLayout parent without attaching, so the card's layout params are
        // built for a frame.
        val card = LayoutInflater.from(context).inflate(R.layout.item_game_library_card, parent, false)
        card.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        card.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            card.draw(Canvas(bitmap))
        } finally {
            // The bitmap exists only to receive the draw. It is recycled even when draw throws,
            // which frees its pixels at once.
            bitmap.recycle()
        }
        return Unit
    }
}
