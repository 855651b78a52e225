/*
 * Holds the arguments of one deferred logo load together, so the code that runs it later can read
 * them from one object.
 */
package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

/**
 * A posted logo image load: the view, the image URL, the card key the view shows, a check that the
 * view still shows that card when the load runs, the setter of the view's logo key, and the
 * dimension used as the size until the view has been measured. mask is the callers'
 * default-argument mask; every load here is untransformed.
 */
public final class LogoImageRequest {
    public final ImageView imageView;
    public final String url;
    public final String key;
    /** Returns Boolean.TRUE while the view still shows this card. */
    public final Task visibility;
    public final Object keySetter;
    public final int dimenRes;
    /**
     * The only constructor leaves this null, so no load built here applies a transformation.
     */
    public final Transformation<Bitmap> transform;

    public LogoImageRequest(ImageView imageView, String url, String key, Task visibility, Object keySetter, int dimenRes, int mask) {
        // mask only selects defaults at the call site and is not kept.
        this.imageView = imageView;
        this.url = url;
        this.key = key;
        this.visibility = visibility;
        this.keySetter = keySetter;
        this.dimenRes = dimenRes;
        this.transform = null;
    }
}
