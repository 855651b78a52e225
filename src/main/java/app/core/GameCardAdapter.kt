/*
 * A Leanback presenter that binds GameUiModel items onto card views built by MyGameCardAdapter,
 * then wires one click listener to both the card and its view button. Each bind resets the delete
 * overlay, because a recycled card may still show it from an earlier item. Unbind drops the
 * listeners and the icon's image load. The model reaches the listeners only through their
 * closures.
 */
package app.core

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.mivivia.android.R

/**
 * "My game" cards with their own actions: a click (card or view button) starts the game; a long
 * press shows the card's delete overlay, where a click stops a running game client and then
 * deletes the game, and BACK closes the overlay again. The card views come from the my-game card
 * layout ([MyGameCardAdapter.onCreateViewHolder]).
 */
class GameCardAdapter(
    private val onStartGameClick: (GameUiModel) -> Unit,
    private val onStopGameClick: () -> Unit,
    private val onDeleteGameClick: (GameUiModel) -> Unit,
) : Presenter() {

    /** Builds the card views only; its own bind is not used. */
    private val cardViews = MyGameCardAdapter(null, null, null)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = cardViews.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items must be GameUiModel and holders MyGameCardViewHolder; anything else throws
        // ClassCastException.
        val model = item as GameUiModel
        val holder = viewHolder as MyGameCardViewHolder
        val views = holder.views
        (views.title as TextView).text = model.title
        val subtitle = views.subtitle as TextView
        subtitle.visibility = if (model.subtitle.isEmpty()) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, so an empty subtitle leaves no old text
        // behind.
        subtitle.text = model.subtitle
        // Two tag views; further tags are dropped, and unused views stay hidden.
        listOf(views.tagFirst as TextView, views.tagSecond as TextView).forEachIndexed { index, tagView ->
            val tag = model.tags.getOrNull(index)
            tagView.visibility = if (tag == null) View.GONE else View.VISIBLE
            // Example: tags ["RPG"] shows "RPG" in the first view and hides the second with empty
            // text.
            tagView.text = tag ?: ""
        }
        (views.inputPhoneIcon as ImageView).visibility = if (model.supportsPhone) View.VISIBLE else View.GONE
        (views.inputControllerIcon as ImageView).visibility = if (model.supportsController) View.VISIBLE else View.GONE
        (views.inputDivider as View).visibility = if (model.supportsPhone || model.supportsController) View.VISIBLE else View.GONE
        MyGameCardAdapter.updateContainerVisibility(holder)

        val icon = views.icon as ImageView
        // An empty logo URL falls back to the background URL.
        val url = model.logoUrl.ifEmpty { model.bgUrl }
        if (url.isEmpty()) {
            // Clearing cancels any load still running for this view, so an earlier item's image
            // cannot land after the placeholder is set.
            Glide.with(icon).clear(icon)
            icon.setImageResource(R.drawable.ic_game_placeholder)
        } else {
            Glide.with(icon).load(url).placeholder(R.drawable.ic_game_placeholder).into(icon)
        }

        val root = views.root as FrameLayout
        val overlay = views.deleteOverlay as FrameLayout
        val viewButton = views.viewButton as TextView
        // The overlay always starts closed at bind.
        setDeleteMode(overlay, viewButton, false)
        val click = View.OnClickListener {
            // The overlay's visibility is read at click time, so the same listener either starts
            // or deletes the game depending on the mode.
            if (overlay.visibility == View.VISIBLE) {
                // The game's files go away, so a client still running it is stopped first.
                onStopGameClick()
                onDeleteGameClick(model)
                setDeleteMode(overlay, viewButton, false)
            } else {
                onStartGameClick(model)
            }
        }
        root.setOnClickListener(click)
        viewButton.setOnClickListener(click)
        root.setOnLongClickListener {
            // A long press toggles the overlay, opening it on the first press and closing it on
            // the next; returning true keeps the press from also counting as a click.
            setDeleteMode(overlay, viewButton, overlay.visibility != View.VISIBLE)
            true
        }
        root.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && overlay.visibility == View.VISIBLE) {
                if (event.action == KeyEvent.ACTION_UP) setDeleteMode(overlay, viewButton, false)
                true
            } else {
                false
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val views = (viewHolder as MyGameCardViewHolder).views
        val root = views.root as FrameLayout
        // Dropping the listeners releases the model they captured.
        root.setOnClickListener(null)
        root.setOnLongClickListener(null)
        root.setOnKeyListener(null)
        (views.viewButton as TextView).setOnClickListener(null)
        val icon = views.icon as ImageView
        // Also reached from the lobby's onDestroy (MyGamesFragment.onReset): the application's clears.
        Glide.with(icon.context.applicationContext).clear(icon)
    }

    /** The view button keeps its space (INVISIBLE) while the overlay shows, so the card does not shift. */
    private fun setDeleteMode(overlay: View, viewButton: View, on: Boolean) {
        overlay.visibility = if (on) View.VISIBLE else View.GONE
        viewButton.visibility = if (on) View.INVISIBLE else View.VISIBLE
    }
}
