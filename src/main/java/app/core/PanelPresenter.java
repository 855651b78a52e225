/*
 * A card holder whose real layout can be built later. inflateCard returns at once when a binding
 * exists; otherwise it clears the frame's background and stub tag, inflates the card layout,
 * places its root in the frame at full size and registers the holder with FeaturedCardUtils.
 * onCleared takes the waiting bind, runs inflateCard, then runs that bind, so the bind always
 * finds a binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.leanback.widget.Presenter;

import com.mivivia.android.R;

/**
 * Holder of a featured phone-control card. While scrolling is busy it starts as a placeholder
 * frame (binding null) and its bind waits in pendingCallback; inflateCard puts the real card into
 * the frame. inflated marks the one-time footer and corner styling; posterKey and logoKey name the
 * images a posted load may still set.
 */
public final class PanelPresenter extends Presenter.ViewHolder implements CardHolder {
    public PhoneControlBinding binding;
    public boolean inflated;
    public String posterKey;
    public String logoKey;
    public ActionTask2 pendingCallback;

    public PanelPresenter(View view, PhoneControlBinding binding) {
        super(view);
        this.binding = binding;
    }

    /** Inflates the card into the placeholder frame once; a bound holder is left as it is. */
    public final void inflateCard() {
        if (this.binding != null) {
            return;
        }
        ViewGroup container = (ViewGroup) this.view;
        // Both belong to the placeholder, so they are cleared before the card goes in.
        container.setBackground(null);
        container.setTag(R.id.featured_scroll_stub_tag, null);
        // Inflated with attachToRoot false and added by hand after the frame is emptied, so the
        // placeholder's children are gone before the card is added.
        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_phone_control_game_card, container, false);
        PhoneControlBinding cardBinding = PhoneControlBinding.bind(cardView);
        LinearLayout root = cardBinding.root;
        container.removeAllViews();
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus and clicks stay with the frame.
        root.setFocusable(false);
        root.setClickable(false);
        this.binding = cardBinding;
        FeaturedCardUtils.register(this);
    }

    /** Scrolling settled: build the real card and run the waiting bind, at most once. */
    @Override
    public final void onCleared() {
        ActionTask2 pending = this.pendingCallback;
        // Cleared before running, so a second onCleared finds no pending bind and an existing
        // binding, and does nothing.
        this.pendingCallback = null;
        inflateCard();
        if (pending != null) {
            pending.invoke();
        }
    }
}
