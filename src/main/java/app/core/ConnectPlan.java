/*
 * Holds the HttpClientConfig together with a retry flag read from it once at construction.
 */
package app.core;

/** A client's settings for its calls, fixed from a HttpClientConfig when the client is made. */
public final class ConnectPlan {
    public final HttpClientConfig config;
    /** Whether a call may retry after a failed connection attempt. */
    public final boolean retryOnConnectionFailure;

    public ConnectPlan(HttpClientConfig config) {
        this.config = config;
        // A boolean copy, so later changes to config.retryOnConnectionFailure do not reach this
        // plan.
        this.retryOnConnectionFailure = config.retryOnConnectionFailure;
    }
}
