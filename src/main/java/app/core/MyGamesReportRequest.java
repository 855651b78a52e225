/*
 * Immutable request body; Gson serializes its fields under the names given in @SerializedName.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

/** Body of a "my games" report: the game and who reports it, from which app and device. */
public final class MyGamesReportRequest {
    /**
     * gameId is a primitive long, so it is always set, while version is boxed and may be null.
     */
    @SerializedName("gameId")
    public final long gameId;
    @SerializedName("accessToken")
    public final String accessToken;
    @SerializedName("region")
    public final String region;
    @SerializedName("deviceType")
    public final String deviceType;
    /**
     * The Java field sdkVersion goes out under the JSON name clientVersion.
     */
    @SerializedName("clientVersion")
    public final String sdkVersion;
    @SerializedName("appId")
    public final String appId;
    @SerializedName("locale")
    public final String locale;
    @SerializedName("version")
    public final Integer version;

    public MyGamesReportRequest(long gameId, String accessToken, String region, String deviceType, String sdkVersion,
            String appId, String locale, Integer version) {
        this.gameId = gameId;
        this.accessToken = accessToken;
        this.region = region;
        this.deviceType = deviceType;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
        this.locale = locale;
        this.version = version;
    }
}
