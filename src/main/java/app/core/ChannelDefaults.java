/*
 * Holds a shared default buffer size, read once at class load from a named long setting.
 */
package app.core;

public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
    /**
     * The lookup is given a default of 64 and bounds 1 to 2147483646, and the long result is
     * narrowed to int.
     */
    public static final int DEFAULT_BUFFER = (int) AppUtils.getLongProperty("kotlinx.coroutines.channels.defaultBuffer", 64L, 1L, 2147483646L);
}
