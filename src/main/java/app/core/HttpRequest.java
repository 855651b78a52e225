/*
 * Immutable holder set once by its constructor; hasBody reads its method through the response that
 * carries it.
 */
package app.core;

import okhttp3.HttpUrl;

/** An HTTP request: URL, method, headers and body (null for none). */
public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final HeaderMap headers;
    public final TimedTask body;

    public HttpRequest(HttpUrl url, String method, HeaderMap headers, TimedTask body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
