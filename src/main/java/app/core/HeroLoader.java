/*
 * Runs on a worker thread. It gives up when its generation no longer matches the activity's
 * loadGeneration. Otherwise it reads the image bounds, picks a power-of-two sample size and
 * decodes. The bitmap, or null, is then handed with the generation and resource id to a
 * ViewUpdateTask on the UI thread.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivivia.android.feature.lobby.TopicDetailActivity;

/**
 * Decodes a bundled hero image off the main thread, sampled down to about the requested size, and
 * posts the result back to the activity for the given load generation.
 */
public final class HeroLoader implements Runnable {
    public final TopicDetailActivity activity;
    public final Resources resources;
    public final int resId;
    public final int width;
    public final int height;
    public final int generation;

    public HeroLoader(TopicDetailActivity activity, Resources resources, int resId, int width, int height, int generation) {
        this.activity = activity;
        this.resources = resources;
        this.resId = resId;
        this.width = width;
        this.height = height;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // A newer load has started already: nothing to do.
        if (generation != activity.loadGeneration.get()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeResource(resources, resId, bounds);
            // Stays 1 when the bounds pass reports no size, so the full image is decoded.
            int sample = 1;
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                // Largest power of two that keeps both sides at or above the target.
                while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (Throwable t) {
            // The fallback resource id is applied on the main thread instead.
            bitmap = null;
        }
        // Posted on every path past the generation check, with a null bitmap when decoding threw.
        activity.runOnUiThread(new ViewUpdateTask(activity, generation, bitmap, resId));
    }
}
