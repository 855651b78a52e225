/*
 * Passes a media clipping configuration builder up to InitializerBase; loading the class also
 * builds and discards one default clipping configuration.
 */
package app.core;

import androidx.media3.common.MediaItem;

public final class AppInitializer extends InitializerBase {
    static {
        // The built result is discarded.
        new MediaItem.ClippingConfiguration.Builder().build();
    }

    public AppInitializer(MediaItem.ClippingConfiguration.Builder positionHolder) {
        super(positionHolder);
    }
}
