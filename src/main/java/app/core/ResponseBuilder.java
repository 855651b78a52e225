/*
 * Mutable builder seeded from an existing HttpResponse; build checks the required parts before
 * making a new response.
 */
package app.core;

import okhttp3.ResponseBody;

/** Builds an HttpResponse, starting from a copy of another one. */
public final class ResponseBuilder {
    public HttpRequest request;
    public int code = -1;
    public String message;
    public HeaderBuilder headers;
    public ResponseBody body;

    public ResponseBuilder(HttpResponse response) {
        this.request = response.request;
        this.code = response.code;
        this.message = response.message;
        this.headers = response.headers.newBuilder();
        this.body = response.body;
    }

    public HttpResponse build() {
        // request, message and a non-negative code are required, while body may be null. A code of
        // 0 passes, but -1 fails.
        if (this.request == null) {
            throw new IllegalStateException("request == null");
        }
        if (this.code < 0) {
            throw new IllegalStateException("code < 0: " + this.code);
        }
        if (this.message == null) {
            throw new IllegalStateException("message == null");
        }
        return new HttpResponse(this);
    }
}
