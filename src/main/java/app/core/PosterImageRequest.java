/*
 * Keeps the arguments of a posted poster load and turns them into an ImageLoadRequest when the
 * load runs. Dimension resource ids stay as ids and are resolved against the view's resources only
 * in toLoadRequest. The placeholder and clear-when-empty values are fixed in the constructor,
 * whatever the caller passes.
 */
package app.core;

import android.content.res.Resources;
import android.widget.ImageView;

import com.mivivia.android.R;

/**
 * A posted poster load for a phone-control card: the view, the image URL, the card key the view
 * shows (state), a check that the view still shows that card when the load runs, the setter of the
 * view's poster key, the decode size as dimension resources, the corner radius in pixels and the
 * block run once the image is ready. mask is the callers' default-argument mask: the placeholder
 * and clear-when-empty arguments always take their defaults here.
 */
public final class PosterImageRequest {
    public final ImageView imageView;
    public final String url;
    public final String state;
    /** Returns Boolean.TRUE while the view still shows this card. */
    public final Task shouldLoad;
    public final ImageKeyCallback listener;
    public final int widthRes;
    public final int heightRes;
    public final int cornerRadius;
    public final Task onLoaded;
    public final int placeholderRes;
    /** An empty URL clears the view instead of loading the placeholder. */
    public final boolean clearWhenEmpty;

    public PosterImageRequest(ImageView imageView, String url, String state, Task shouldLoad, ImageKeyCallback listener,
            int widthRes, int heightRes, int cornerRadius, Task onLoaded, int mask) {
        this.imageView = imageView;
        // A null URL is stored as empty, so later reads of url need no null check.
        this.url = url == null ? "" : url;
        this.state = state;
        this.shouldLoad = shouldLoad;
        this.listener = listener;
        this.widthRes = widthRes;
        this.heightRes = heightRes;
        this.cornerRadius = cornerRadius;
        this.onLoaded = onLoaded;
        this.placeholderRes = R.drawable.bg_featured_card_image_placeholder;
        this.clearWhenEmpty = true;
    }

    /** The queued load ShowExportResultTask kind 10 runs, with the sizes resolved to pixels. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ImageLoadRequest toLoadRequest() {
        Resources res = imageView.getResources();
        // getDimensionPixelSize rounds each dimension to whole pixels, and a nonzero size gives at
        // least 1 px. shouldLoad is passed on as the request's Function0 through an unchecked
        // cast, so the object must also implement that interface or the cast throws. onLoaded is
        // passed through as given.
        return new ImageLoadRequest(imageView, res.getDimensionPixelSize(widthRes), res.getDimensionPixelSize(heightRes),
                placeholderRes, cornerRadius, null, (kotlin.jvm.functions.Function0) shouldLoad, onLoaded);
    }
}
