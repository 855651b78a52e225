/*
 * Holds the game detail page's start and secondary buttons in one horizontal row. The constructor
 * inflates the layout and binds both buttons, failing at once if either is missing. applyState
 * then maps a GameDetailActionBarState onto the buttons: first the start button's mode, enabled
 * flag and text, then whether the secondary button shows and how the row width is split.
 */
package com.mivivia.android.feature.gamedetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.DatabaseHolder
import app.core.ErrorReporter
import app.core.GameDetailActionBarState
import app.core.GamePackPipeline
import com.mivivia.android.R
import java.util.Objects

class GameDetailActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: DatabaseHolder

    val startButton: GameDetailPrimaryButton
        get() = binding.startButton as GameDetailPrimaryButton

    val secondaryButton: GameDetailSecondaryButton
        get() = binding.secondaryButton as GameDetailSecondaryButton

    init {
        orientation = HORIZONTAL
        gravity = Gravity.TOP
        clipChildren = false
        clipToPadding = false
        // Focus goes to the child buttons, and the bar itself never takes focus.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        isFocusable = false
        isFocusableInTouchMode = false
        LayoutInflater.from(context).inflate(R.layout.view_game_detail_action_bar, this)
        // Bind the inflated children; fail with the id of the first one that is missing.
        var missingId = R.id.game_detail_secondary_button
        var bound: DatabaseHolder? = null
        val secondary = GamePackPipeline.findViewByIdRecursive(this, R.id.game_detail_secondary_button) as GameDetailSecondaryButton?
        if (secondary != null) {
            missingId = R.id.game_detail_start_button
            val start = GamePackPipeline.findViewByIdRecursive(this, R.id.game_detail_start_button) as GameDetailPrimaryButton?
            if (start != null) {
                bound = DatabaseHolder(this, secondary, start, 23)
            }
        }
        binding = bound ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        // Sets the start label before any applyState call, the same text that mode ordinal 0 uses.
        startButton.setText(R.string.game_detail_start_game)
    }

    /**
     * Works in two stages. An unexpected mode or layout ordinal is reported to ErrorReporter and
     * the method returns; an unexpected mode returns before the layout is touched.
     */
    fun applyState(state: GameDetailActionBarState) {
        val startEnabled = state.startEnabled
        val layout = state.layout
        val mode = state.buttonMode
        val promo = state.promo
        val oldState = startButton.getButtonMode()
        val oldEnabled = startButton.getButtonEnabled()
        val oldHw = startButton.isEnabled()
        val oldText = startButton.text
        Objects.toString(layout)
        Objects.toString(mode)
        Objects.toString(promo)
        Objects.toString(oldState)
        Objects.toString(oldText)
        startButton.setButtonMode(mode)
        val modeOrdinal = mode.ordinal
        // Mode ordinal 0 follows startEnabled and uses the start-game label. Ordinal 1 is forced
        // on with the membership label. Ordinal 2 follows startEnabled, and ordinals 3 and 4 are
        // forced on; these three keep whatever text the button already had.
        if (modeOrdinal != 0) {
            if (modeOrdinal == 1) {
                startButton.setButtonEnabled(true)
                startButton.setText(R.string.game_detail_open_membership)
            } else if (modeOrdinal == 2) {
                startButton.setButtonEnabled(startEnabled)
            } else if (modeOrdinal == 3 || modeOrdinal == 4) {
                startButton.setButtonEnabled(true)
            } else {
                ErrorReporter.reportUnexpected()
                return
            }
        } else {
            startButton.setButtonEnabled(startEnabled)
            startButton.setText(R.string.game_detail_start_game)
        }
        val newState = startButton.getButtonMode()
        val newEnabled = startButton.getButtonEnabled()
        val newHw = startButton.isEnabled()
        val newText = startButton.text
        Objects.toString(newState)
        Objects.toString(newText)
        var lp: LinearLayout.LayoutParams
        val ordinal = layout.ordinal
        // Layout ordinal 0 hides the secondary button and stretches the start button across the
        // row. Weight is reset to 0 so an earlier split does not remain.
        if (ordinal == 0) {
            secondaryButton.visibility = View.GONE
            startButton.setCompactLoadingLabel(false)
            val view = startButton
            lp = view.layoutParams as LinearLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.weight = 0f
            view.layoutParams = lp
            return
        } else if (ordinal != 1) {
            ErrorReporter.reportUnexpected()
            return
        } else {
            secondaryButton.visibility = View.VISIBLE
            startButton.setCompactLoadingLabel(true)
            // Promo labels apply only when a promo is given; with a null promo the secondary
            // button keeps its earlier labels.
            if (promo != null) {
                val button = secondaryButton
                val promoView = promo
                button.isMember = true
                val labels = button.binding
                val titleLabel = labels.badge as TextView
                val subtitleLabel = labels.label as TextView
                titleLabel.setTextAppearance(button.getContext(), R.style.Text_GameDetailSecondaryButton)
                titleLabel.setText(promoView.buttonText)
                // A title such as "Join\nNow" gets two lines, and one without a newline gets one.
                titleLabel.setMaxLines(if (promoView.buttonText.contains('\n')) 2 else 1)
                // A null or blank badge text trims to empty, which hides the subtitle instead of
                // showing an empty label.
                val trimmed = promoView.badgeText?.let { it.trim().toString() } ?: ""
                subtitleLabel.setVisibility(if (trimmed.length > 0) View.VISIBLE else View.GONE)
                if (trimmed.length > 0) {
                    subtitleLabel.setText(trimmed)
                }
                button.updateLabelColors()
                button.invalidate()
            }
            val view2 = startButton
            lp = view2.layoutParams as LinearLayout.LayoutParams
            // Width 0 with weight 1 lets the start button take all the space the visible secondary
            // button leaves.
            lp.width = 0
            lp.weight = 1f
            view2.layoutParams = lp
            return
        }
    }
}
