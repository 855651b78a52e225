package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivivia.android.R;

/**
 * The card is inflated lazily into the item container and registered once bound.
 */
public final class FeaturedCardHolder extends BaseViewHolder implements CardHolder {
    public boolean bound;
    public String key;
    public ActionTask2 pendingTask;
    public ToastBinding binding;

    public FeaturedCardHolder(ViewGroup root, ToastBinding binding) {
        super(root);
        this.binding = binding;
    }

    @Override
    public final void recycle() {
        // The pending task is cleared before it runs, so it runs at most once.
        ActionTask2 pending = this.pendingTask;
        this.pendingTask = null;
        this.inflateCard();
        if (pending != null) {
            pending.execute();
        }
    }

    public final void inflateCard() {
        // Does nothing once a binding exists, so the card is inflated only once per holder.
        if (this.binding != null) {
            return;
        }

        View itemView = this.itemView;
        android.view.ViewGroup container = (ViewGroup)itemView;
        // The placeholder background and stub tag are cleared before the real card replaces the
        // container's children.
        container.setBackground(null);
        container.setTag(R.id.featured_scroll_stub_tag, null);

        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_game_topic_card, container, false);
        ToastBinding binding = ToastBinding.bind(cardView);
        LinearLayout root = (LinearLayout)binding.root;

        container.removeAllViews();
        container.addView(root, new FrameLayout.LayoutParams(-1, -1));
        // The card root neither takes focus nor clicks, so both stay with the container.
        root.setFocusable(false);
        root.setClickable(false);
        this.binding = binding;
        CardHolderRegistry.register(this);
    }
}
