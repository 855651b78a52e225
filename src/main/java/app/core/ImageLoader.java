/*
 * Loads a URL into an ImageView with Glide after recording the view and the URL, so targetHolder
 * and currentUrl always reflect the latest call. A null or blank URL cancels the view's Glide
 * request and shows the placeholder. Any other URL is loaded with a listener that posts a task on
 * success.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads card images into one view at a time and remembers the URL it was last asked for; when an
 * image arrives for that URL, a posted task refreshes hardware-layer ancestors on old platforms.
 */
public final class ImageLoader {
    /** The view the latest load targets. */
    public static final class TargetHolder {
        public ImageView view;
    }

    public final TargetHolder targetHolder = new TargetHolder();
    public String currentUrl;

    /** Shows placeholderRes, then loads url into view; a blank url keeps the placeholder. */
    public final void load(final ImageView view, final String url, int placeholderRes) {
        this.targetHolder.view = view;
        this.currentUrl = url;
        // Null is tested before trim, which would throw on it; an all-space URL counts as blank.
        if (url == null || url.trim().length() == 0) {
            // Clearing cancels an earlier load into this view, so its late result cannot cover the
            // placeholder set next.
            Glide.with(view).clear(view);
            view.setImageResource(placeholderRes);
            return;
        }
        Glide.with(view).load(url).placeholder(placeholderRes).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Passes this call's url rather than currentUrl, so the task sees which load
                // finished even after a newer load has started. Returning false lets Glide still
                // put the drawable into the view.
                view.post(new ShowExportResultTask(ImageLoader.this, 11, url));
                return false;
            }
        }).into(view);
    }
}
