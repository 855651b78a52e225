/*
 * A value object holding one URL string; toString prints it as WebDestination(url=...), and there
 * is no equals override.
 */
package app.core;

/** A jump resolved to an https page shown in the in-app web view. */
public final class WebDestination {
    public final String url;

    public WebDestination(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "WebDestination(url=" + url + ")";
    }
}
