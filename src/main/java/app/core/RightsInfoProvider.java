/*
 * Single-method source of the CDN host string.
 */
package app.core;

/** Supplies the CDN host that rights-checked game resources are fetched from ("" when unknown). */
public interface RightsInfoProvider {
    String getCdnHost();
}
