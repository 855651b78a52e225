/*
 * Reports the size and class of a drawable the image loader holds but does not own, so the loader
 * can count it in its memory accounting without ever releasing it.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * A Drawable resource the image loader does not own: recycling it leaves the drawable alone.
 * kind is the registration it was made for.
 */
public final class WrappedDrawableResource extends DrawableResource<Drawable> {
    public final int kind;

    public WrappedDrawableResource(Drawable drawable, int kind) {
        super(drawable);
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<Drawable> getResourceClass() {
        // Reports the drawable's runtime class, e.g. BitmapDrawable, rather than the declared
        // Drawable type.
        return (Class<Drawable>) this.drawable.getClass();
    }

    /** The bitmap's byte size for a bitmap drawable, else 4 bytes per pixel, at least 1. */
    @Override
    public int getSize() {
        if (this.drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();
            if (bitmap != null) {
                return bitmap.getAllocationByteCount();
            }
        }
        // Example: 100 by 50 gives 20000; an intrinsic size of -1 on one side gives a negative
        // product, which max raises to 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Not owned here, so nothing is released.
    }
}
