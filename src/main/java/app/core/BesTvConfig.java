package app.core;

/** Operator SDK identity handed to AuthSdk.init: the channel id and channel key. */
public final class BesTvConfig {
    public final String appId;
    public final String appKey;

    public BesTvConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
