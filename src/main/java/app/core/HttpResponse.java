/*
 * Snapshot of a ResponseBuilder: the constructor copies the builder's fields and builds its header
 * builder into a HeaderMap.
 */
package app.core;

import okhttp3.ResponseBody;

/** An HTTP response: the request it answers, status code and message, headers and body. */
public final class HttpResponse {
    public final HttpRequest request;
    public final int code;
    public final String message;
    public final HeaderMap headers;
    public final ResponseBody body;

    public HttpResponse(ResponseBuilder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers.build();
        this.body = builder.body;
    }

    /** The last value of the header name, or null. */
    public String header(String name) {
        // Delegates to HeaderMap.get, so a repeated header yields its last value, and names match
        // regardless of case.
        return this.headers.get(name);
    }
}
