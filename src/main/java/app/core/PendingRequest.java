/*
 * A mutable pair of a load request and its format-holder callback; both start as null.
 */
package app.core;

import androidx.media3.exoplayer.FormatHolder;

public final class PendingRequest {
    public LoadRequest request;
    public FormatHolder callback;

    public PendingRequest() {
        this.request = null;
        this.callback = null;
    }
}
