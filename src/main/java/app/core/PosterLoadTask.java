/*
 * A deferred poster load for a ranking card holder. It first checks that the holder still shows
 * the same item with the same card views, then has Glide load the cover into the icon view.
 */
package app.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mivivia.android.R;

/**
 * Loads a ranking card's poster, centre-cropped with rounded corners, unless the holder was bound
 * to another item (key) in the meantime.
 */
public final class PosterLoadTask implements Runnable {
    public final RankingCardViewHolder holder;
    public final String key;
    public final OpenIdProvider binding;
    public final RankingCardUiModel data;
    public final int radiusPx;
    public final int kind;

    public PosterLoadTask(RankingCardViewHolder holder, String key, OpenIdProvider binding, RankingCardUiModel data,
            int radiusPx, int kind) {
        this.holder = holder;
        this.key = key;
        this.binding = binding;
        this.data = data;
        this.radiusPx = radiusPx;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Holders are recycled. If boundKey changed, or cards were replaced since posting, this
        // item's poster would land on another card.
        if (!key.equals(holder.boundKey) || holder.cards != binding) {
            return;
        }
        ImageView icon = (ImageView) binding.eventSink;
        // Glide applies CenterCrop and then RoundedCorners. RoundedCorners needs a positive
        // radius, so the radius is raised to at least 1; a radius of 0 becomes 1.
        Glide.with(icon)
                .load(data.coverUrl)
                .placeholder(R.drawable.ic_game_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)))
                .into(icon);
    }
}
