/*
 * Wraps a raw Content-Type string without parsing or validating it. toString returns the string
 * unchanged.
 */
package app.core;

/** The media type of a request body, as sent in its Content-Type header (e.g. "application/json; charset=utf-8"). */
public final class ContentType {
    public final String value;

    public ContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
