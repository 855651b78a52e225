/*
 * Leanback view holder whose item view starts as a lightweight stub and is swapped for the full
 * topic card on demand. inflateCard builds and binds the card at most once, because a non-null
 * cardViewHolder stops it. onCleared forces that inflation before running any queued callback.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.leanback.widget.Presenter;

import com.mivivia.android.R;

public final class FeaturedCardHolder extends Presenter.ViewHolder implements CardHolder {
    public boolean bound;
    public String imageKey;
    public ActionTask2 pendingCallback;
    public CardViewHolder cardViewHolder;

    public FeaturedCardHolder(ViewGroup root, CardViewHolder binding) {
        super(root);
        this.cardViewHolder = binding;
    }

    @Override
    public final void onCleared() {
        // The callback is taken and cleared before it runs, so a callback that queues a new one
        // does not have it wiped out.
        ActionTask2 pending = this.pendingCallback;
        this.pendingCallback = null;
        this.inflateCard();
        if (pending != null) {
            pending.invoke();
        }
    }

    public final void inflateCard() {
        if (this.cardViewHolder != null) {
            return;
        }

        View itemView = this.view;
        android.view.ViewGroup container = (ViewGroup)itemView;
        container.setBackground(null);
        container.setTag(R.id.featured_scroll_stub_tag, null);

        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_game_topic_card, container, false);
        CardViewHolder binding = CardViewHolder.bind(cardView);
        LinearLayout root = (LinearLayout)binding.root;

        // The stub's children are removed before the card is added, so the container holds only
        // the card; the card root is made unfocusable and unclickable, leaving both to the
        // container.
        container.removeAllViews();
        container.addView(root, new FrameLayout.LayoutParams(-1, -1));
        root.setFocusable(false);
        root.setClickable(false);
        this.cardViewHolder = binding;
        FeaturedCardUtils.register(this);
    }
}
