/*
 * Gathers one request's parts in three OkHttp builders, which callers read afterwards to build the
 * final URL, headers and form body. Entries are appended in the order of the calls.
 */
package app.core;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Collects what the BaseField handlers add to one request: headers, query parameters of the URL
 * and form fields of the body.
 */
public final class FieldWriter {
    public final HttpUrl.Builder url;
    public final Headers.Builder headers = new Headers.Builder();
    public final FormBody.Builder form = new FormBody.Builder();

    public FieldWriter(HttpUrl url) {
        // newBuilder starts from a copy of the given URL, so query parameters added here never
        // change the HttpUrl passed in, which is immutable.
        this.url = url.newBuilder();
    }

    /** Adds a header. */
    public void addField(String name, String value) {
        // Headers.Builder.add appends, so a name added twice is sent twice instead of being
        // replaced.
        this.headers.add(name, value);
    }

    /** Adds a query parameter; encoded says the name and value are already percent-encoded. */
    public void addQueryParam(String name, String value, boolean encoded) {
        if (encoded) {
            this.url.addEncodedQueryParameter(name, value);
        } else {
            this.url.addQueryParameter(name, value);
        }
    }

    /** Adds a form field; encoded says the name and value are already percent-encoded. */
    public void addFormField(String name, String value, boolean encoded) {
        if (encoded) {
            this.form.addEncoded(name, value);
        } else {
            this.form.add(name, value);
        }
    }
}
