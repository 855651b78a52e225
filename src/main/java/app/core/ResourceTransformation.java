package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

/**
 * A {@link Key} that transforms a resource for the given context and size.
 */
public interface ResourceTransformation extends Key {
    /**
     * Returns the resource for the target width and height. Extends Key, so every transformation
     * is also usable where a Key is expected.
     */
    Resource transform(Context context, Resource resource, int width, int height);
}
