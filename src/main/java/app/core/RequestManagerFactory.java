package app.core;

import android.content.Context;

/**
 * Builds a new GlideRequestManager from the given arguments on each call.
 */
public final class RequestManagerFactory implements RequestManagerFactoryProvider {
    @Override
    public final RequestManager create(com.bumptech.glide.a glide, StateListener stateListener, RequestTracker requestTracker, Context context) {
        return new GlideRequestManager(glide, stateListener, requestTracker, context);
    }
}
