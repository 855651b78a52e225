/*
 * Immutable description of a single image load. The constructor copies its eight arguments into
 * public final fields exactly as given, with no checks, so a null view or callback and any size,
 * radius or placeholder value are stored unchanged.
 */
package app.core;

import android.widget.ImageView;

import com.bumptech.glide.Priority;

import kotlin.jvm.functions.Function0;

/**
 * One queued image load: target view, decode size, placeholder, corner radius and priority;
 * shouldLoad is asked when the load runs, onLoaded is called once the image is ready.
 */
public final class ImageLoadRequest {
    public final ImageView imageView;
    public final int targetWidth;
    public final int targetHeight;
    public final int placeholder;
    public final int cornerRadius;
    public final Priority priority;
    public final Function0<Boolean> shouldLoad;
    /**
     * The wildcard result type lets a Kotlin lambda of any result type, Unit included, be passed
     * as the completion callback.
     */
    public final Function0<?> onLoaded;

    public ImageLoadRequest(ImageView imageView, int targetWidth, int targetHeight, int placeholder, int cornerRadius,
            Priority priority, Function0<Boolean> shouldLoad, Function0<?> onLoaded) {
        this.imageView = imageView;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.placeholder = placeholder;
        this.cornerRadius = cornerRadius;
        this.priority = priority;
        this.shouldLoad = shouldLoad;
        this.onLoaded = onLoaded;
    }
}
