/*
 * invoke returns an unexecuted Retrofit call object, so nothing reaches the network here.
 */
package app.core;

/**
 * Builds (without sending) a device-service call, so Retrofit parses the method ahead of first
 * use: kind 0 device/auth, any other kind device/info. The bodies carry only the app id.
 */
public final class DeviceCallable implements Task {
    public final DeviceApi api;
    public final String appId;
    public final int kind;

    public DeviceCallable(DeviceApi api, String appId, int kind) {
        this.api = api;
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (this.kind == 0) {
            // The zero timestamp and empty nonce and signature are placeholders: the call is
            // returned unexecuted, so no request with them goes out from here.
            return this.api.authDevice(new DeviceAuthRequest(this.appId, 0L, "", "", null, null, null, null, null));
        }
        return this.api.fetchDeviceInfo(new DeviceInfoRequest(this.appId, 0L, "", "", "", "", "", "", ""));
    }
}
