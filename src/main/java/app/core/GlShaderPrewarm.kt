/*
 * Adds one hidden rounded card per requested size to host. On a later pass of the UI thread, each
 * card is measured and laid out at exactly that size, given a built hardware layer, and removed
 * again. started and attempts are process-wide: prewarm only stores attempt + 1 in attempts and
 * leaves started to its callers.
 */
package app.core

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Draws one rounded card per size into a hardware layer, out of sight in an attached parent, so
 * the GPU compiles the card shaders before the first real card shows.
 */
object GlShaderPrewarm {
    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    val attempts = AtomicInteger(0)

    @JvmStatic
    fun prewarm(context: Context, host: ViewGroup, sizes: List<Pair<Int, Int>>, attempt: Int) {
        attempts.set(attempt + 1)
        // 8dp in pixels, so on a density 2 screen the radius is 16px.
        val radius = context.resources.displayMetrics.density * 8f
        for ((width, height) in sizes) {
            val card = FrameLayout(context)
            card.background = GradientDrawable().apply {
                cornerRadius = radius
                setColor(0xFF202020.toInt())
            }
            card.layoutParams = ViewGroup.LayoutParams(width, height)
            // Moved out of sight, but attached and drawn.
            card.translationX = -(width + height).toFloat()
            card.isFocusable = false
            card.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            host.addView(card)
            // buildLayer throws IllegalStateException when the card is not attached to a window,
            // and that is logged. The finally block removes the card whether or not the layer was
            // built.
            card.post {
                try {
                    card.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    )
                    card.layout(0, 0, width, height)
                    card.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    card.buildLayer()
                } catch (e: IllegalStateException) {
                    Log.e("GlShaderPrewarm", "prewarm failed ${width}x$height", e)
                } finally {
                    host.removeView(card)
                }
            }
        }
    }
}
