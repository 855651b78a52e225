/*
 * A two-stage holder: a cheap placeholder frame while scrolling is busy, then the real ranking
 * card inflated into it. cards is null in the first stage and is set by bindFallback. boundKey
 * records the item last bound, and pendingBind keeps a bind waiting until onCleared runs it. Call
 * reset before each new bind, so a stale key or waiting bind from the previous item cannot run.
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
 * Holder of a featured ranking card. While scrolling is busy the card starts as a placeholder
 * frame (cards null) and its bind waits in pendingBind; bindFallback inflates the real card into
 * the frame.
 */
public final class RankingCardViewHolder extends Presenter.ViewHolder implements CardHolder {
    public OpenIdProvider cards;
    public String boundKey;
    public DeferredAction5 pendingBind;
    public boolean typefaceApplied;

    public RankingCardViewHolder(View view, OpenIdProvider cards) {
        super(view);
        this.cards = cards;
    }

    /**
     * Inflates the ranking card into the placeholder frame once; does nothing when the card views
     * already exist or the holder's view is the card itself.
     */
    public final void bindFallback() {
        // A set cards means the card already exists. A view that is not a FrameLayout is the card
        // itself, so there is no frame to fill.
        if (this.cards != null || !(this.view instanceof FrameLayout)) {
            return;
        }
        FrameLayout container = (FrameLayout) this.view;
        // Clears the placeholder background and the stub tag, so the frame no longer looks like or
        // is tagged as a stub.
        container.setBackground(null);
        container.setTag(R.id.featured_scroll_stub_tag, null);
        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_lobby_ranking_card, container, false);
        OpenIdProvider binding = OpenIdProvider.bind(cardView);
        LinearLayout root = (LinearLayout) binding.clients;
        // Removes the placeholder children first, so only the card fills the frame.
        container.removeAllViews();
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus and clicks stay with the frame.
        root.setFocusable(false);
        root.setClickable(false);
        // PosterLoadTask compares cards with its own binding, so loads posted with an older
        // binding are skipped from here on.
        this.cards = binding;
    }

    /** Drops the previous bind's key and any waiting bind before a new bind. */
    public final void reset() {
        this.boundKey = null;
        this.pendingBind = null;
    }

    /** Scrolling settled: build the real card and run the waiting bind, at most once. */
    @Override
    public final void onCleared() {
        DeferredAction5 pending = this.pendingBind;
        // Cleared before running, so a second onCleared or a rebind inside execute2 cannot run the
        // same bind again.
        this.pendingBind = null;
        // Runs bindFallback first, so the card views exist when the waiting bind runs.
        bindFallback();
        if (pending != null) {
            pending.execute2();
        }
    }
}
