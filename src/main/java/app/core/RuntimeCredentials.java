/*
 * An immutable holder: the constructor fixes the three strings, and they are exposed both as
 * public final fields and through plain getters. No value is checked, so a null passed in comes
 * back out unchanged.
 */
package app.core;

/**
 * Values the native security library hands to the app at start: the API base URL and key, and the
 * analytics app key. Nothing here is stored in the source; see {@link Checks#loadCredentials()}.
 */
public final class RuntimeCredentials {
    public final String baseUrl;
    public final String apiKey;
    public final String umengAppKey;

    public RuntimeCredentials(String baseUrl, String apiKey, String umengAppKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.umengAppKey = umengAppKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }
}
