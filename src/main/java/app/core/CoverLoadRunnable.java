/*
 * Loads a topic card's cover with Glide from a posted runnable, usually after layout has given the
 * view a size. The holder's imageKey is state shared with the binder: the binder sets it, and this
 * runnable checks it. A stale runnable for a recycled card therefore never replaces the newer
 * image. The request is made with the application context, so the load's lifecycle is the
 * application's rather than an activity's.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mivivia.android.R;

/**
 * Posted cover load of a topic card. It runs only while the holder still expects the same image
 * key (a recycled or rebound holder has another key or null) and loads the cover cropped, with
 * rounded corners, at the view's size less the card's inner spacing.
 */
public final class CoverLoadRunnable implements Runnable {
    public final FeaturedCardHolder holder;
    public final String key;
    public final ImageView coverImage;
    public final Context context;
    public final int spacing;
    public final TopicCardUiModel data;
    public final int cornerRadius;

    public CoverLoadRunnable(FeaturedCardHolder holder, String key, ImageView coverImage, Context context, int spacing,
            TopicCardUiModel data, int cornerRadius) {
        this.holder = holder;
        this.key = key;
        this.coverImage = coverImage;
        this.context = context;
        this.spacing = spacing;
        this.data = data;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void run() {
        // Example: the holder was rebound and now expects key "b", so a runnable made with key "a"
        // returns without loading.
        if (!this.key.equals(this.holder.imageKey)) {
            return;
        }
        // Example: a 300 by 200 view with spacing 16 asks for 284 by 184 pixels.
        int width = this.coverImage.getWidth() - this.spacing;
        int height = this.coverImage.getHeight() - this.spacing;
        // Placeholder and error use one drawable, so a failed load looks like one still pending.
        // Math.max keeps the radius at least 1, because RoundedCorners rejects 0.
        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) Glide.with(this.context.getApplicationContext())
                .load(this.data.imageUrl)
                .placeholder(R.drawable.bg_featured_card_image_placeholder)
                .error(R.drawable.bg_featured_card_image_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, this.cornerRadius)));
        // Before the first layout the view has no size, and Glide then waits for it.
        if (width > 0 && height > 0) {
            // Decodes no larger than the card needs. When spacing is at least the view's size, a
            // dimension is not positive and the override is skipped.
            request = (com.bumptech.glide.RequestBuilder) request.override(width, height);
        }
        request.into(this.coverImage);
    }
}
