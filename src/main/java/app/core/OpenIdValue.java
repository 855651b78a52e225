/*
 * type is fixed at construction, while value, code and expired stay mutable so the provider can
 * fill them in later.
 */
package app.core;

/** One identifier (udid, oaid, vaid or aaid) kept by the open id provider, with its value and code. */
public final class OpenIdValue {
    public final String type;
    public String value;
    public int code;
    public long expired;

    public OpenIdValue(String type) {
        this.type = type;
    }
}
