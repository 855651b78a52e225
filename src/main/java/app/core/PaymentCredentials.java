/*
 * Holds the four credential strings exactly as given. Nothing here checks that either combination
 * is complete.
 */
package app.core;

/**
 * Payment SDK credentials read at start-up: either the appKey/appSecret pair, or vendorAppId with
 * appKey and vendorEncryptionKey.
 */
public final class PaymentCredentials {
    public final String vendorAppId;
    public final String appKey;
    public final String appSecret;
    public final String vendorEncryptionKey;

    public PaymentCredentials(String vendorAppId, String appKey, String appSecret, String vendorEncryptionKey) {
        this.vendorAppId = vendorAppId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.vendorEncryptionKey = vendorEncryptionKey;
    }
}
