package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Target of an image request. It holds the current Request and shows the placeholder, error,
 * fallback or loaded resource.
 */
public interface ImageTarget extends com.bumptech.glide.manager.LifecycleListener {

    Request getRequest();

    void setRequest(Request request);

    void attachChannel(SizeReadyCallback channel);

    void detachChannel(SizeReadyCallback channel);

    void showPlaceholder(Drawable placeholder);

    void showError(Drawable error);

    void showFallback(Drawable fallback);

    void onResourceReady(Object resourceText);
}
