/*
 * Supplies the channel id and key from ColorUtils2.getChannelInfo, caching each value in a
 * volatile static field after the first lookup.
 */
package com.lanvezo.ott.auth.config;

import app.core.ChannelInfo;
import app.core.ColorUtils2;

/**
 * 渠道信息
 */
public final class Channel {
    private Channel() {
    }

    private static volatile String cachedId;
    private static volatile String cachedKey;

    public static String getChannelID() {
        if (cachedId == null) {
            ChannelInfo info = ColorUtils2.getChannelInfo();
            // When no ChannelInfo is available, "" is cached, so later calls never query again.
            cachedId = info != null ? info.id : "";
        }
        return cachedId != null ? cachedId : "";
    }

    public static String getChannelKey() {
        if (cachedKey == null) {
            ChannelInfo info = ColorUtils2.getChannelInfo();
            cachedKey = info != null ? info.key : "";
        }
        return cachedKey != null ? cachedKey : "";
    }
}
