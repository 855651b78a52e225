package app.core;

import android.graphics.drawable.Drawable;

/**
 * Target of an image request. It holds the current RequestHandle and shows the placeholder, error,
 * fallback or loaded resource.
 */
public interface ImageTarget extends app.core.LifecycleListener {

    RequestHandle getRequest();

    void setRequest(RequestHandle request);

    void attachChannel(app.core.Channel2 channel);

    void detachChannel(app.core.Channel2 channel);

    void showPlaceholder(Drawable placeholder);

    void showError(Drawable error);

    void showFallback(Drawable fallback);

    void onResourceReady(Object resourceText);
}
