/*
 * Holds what one image decode needs, all fixed at construction, and looks up decode paths in the
 * Glide registry. The resource and transcode classes never change for a helper, so a lookup varies
 * only by the class of the fetched data. The other fields are public and final and are read
 * directly.
 */
package app.core;

import com.bumptech.glide.GlideContext;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.LoadPath;

/**
 * What one image decode works with: the Glide context (its registry), the disk cache provider,
 * the request signature, target size, options and priority, and the resource and transcode
 * classes the decode must end in.
 */
public final class DecodeHelper {
    public final GlideContext glideContext;
    /**
     * Stored as Object although the constructor takes a DiskCacheProvider, so code that reads it
     * must cast it back.
     */
    public final Object diskCacheProvider;
    public final Key signature;
    public final int width;
    public final int height;
    public final com.bumptech.glide.load.Options options;
    public final Priority priority;
    public final Class resourceClass;
    public final Class transcodeClass;

    public DecodeHelper(GlideContext glideContext, DiskCacheProvider diskCacheProvider, Key signature, int width, int height,
            com.bumptech.glide.load.Options options, Priority priority, Class resourceClass, Class transcodeClass) {
        this.glideContext = glideContext;
        this.diskCacheProvider = diskCacheProvider;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.options = options;
        this.priority = priority;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
    }

    /** The registered way to decode and transcode dataClass, or null when there is none. */
    @SuppressWarnings("unchecked")
    public LoadPath getLoadPath(Class dataClass) {
        // The registry is read from the context on every call rather than cached here.
        return this.glideContext.getRegistry().getLoadPath(dataClass, this.resourceClass, this.transcodeClass);
    }
}
