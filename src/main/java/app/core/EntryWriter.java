/*
 * Adapts an encoder, the data to encode and its options into a disk cache writer; write hands all
 * three and the target file to the encoder and returns its success flag.
 */
package app.core;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public final class EntryWriter implements DiskCache.Writer
{
    public final Object data;
    public final Encoder key;
    public final Options options;
    
    public EntryWriter(final Encoder key, final Object data, final Options options) {
        this.key = key;
        this.data = data;
        this.options = options;
    }

    /** Encodes the data into the cache file with the key's encoder. */
    @Override
    public boolean write(final File file) {
        return this.key.encode(this.data, file, this.options);
    }
}
