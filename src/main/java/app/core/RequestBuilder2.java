/*
 * Builder contract in which withPolicy and withEnabled return a builder so calls can chain, and
 * createCall makes a BaseSource2 for a MediaItem.
 */
package app.core;

import androidx.media3.common.MediaItem;

public interface RequestBuilder2 {
    
    RequestBuilder2 withPolicy(AppGraph appGraph);

    RequestBuilder2 withEnabled(boolean enabled);

    BaseSource2 createCall(MediaItem trackGroupArray);
}
