/*
 * The constructor builds the configuration once from the builder and copies five of its values
 * into final fields, so they always match configuration and can be read directly.
 */
package app.core;

import androidx.media3.common.MediaItem;

/**
 * Clipping values taken from a media3 clipping builder (the shape of media3's
 * MediaItem.ClippingConfiguration, whose constructor is private, so it cannot be extended here).
 */
public class InitializerBase {
    public final MediaItem.ClippingConfiguration configuration;
    public final long startPositionMs;
    public final long endPositionMs;
    public final boolean relativeToLiveWindow;
    public final boolean relativeToDefaultPosition;
    public final boolean startsAtKeyFrame;

    public InitializerBase(MediaItem.ClippingConfiguration.Builder builder) {
        // build is called once, so changes made to the builder afterwards do not reach these
        // fields.
        this.configuration = builder.build();
        this.startPositionMs = configuration.startPositionMs;
        this.endPositionMs = configuration.endPositionMs;
        this.relativeToLiveWindow = configuration.relativeToLiveWindow;
        this.relativeToDefaultPosition = configuration.relativeToDefaultPosition;
        this.startsAtKeyFrame = configuration.startsAtKeyFrame;
    }
}
