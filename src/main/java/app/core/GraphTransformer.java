/*
 * matches picks models whose string form starts with "data:image". transform pairs an ObjectKey on
 * the model, used for the cache, with a fetcher that decodes the same string when the data is
 * needed. The fetcher reports either the decoded stream or a failure, never both.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Image model loader for "data:image/...;base64," URLs (Glide's data URL loader): the URL is the
 * cache key, and the graph's data URL decoder turns it into an InputStream on load. kind is the
 * registration it was built for and does not change the loading.
 */
public final class GraphTransformer implements ResourceTransformer {
    private static final String DATA_SCHEME_IMAGE = "data:image";

    public final int kind;
    public final AppGraph decoder;

    public GraphTransformer(int kind, AppGraph decoder) {
        this.kind = kind;
        this.decoder = decoder;
    }

    /** Models whose text starts with "data:image" are handled; other models are not. */
    @Override
    public boolean matches(Object model) {
        // A null model is refused, and startsWith is case-sensitive, so "DATA:image" is not
        // handled.
        return model != null && model.toString().startsWith(DATA_SCHEME_IMAGE);
    }

    @Override
    public LoadTask transform(Object model, int width, int height, Options options) {
        // ObjectKey compares the model by equals, so two loads of the same URL share one cache
        // entry.
        return new LoadTask(new ObjectKey(model), new DataUriFetcher(model.toString()));
    }

    /** Decodes the URL on load; a malformed payload fails the load, and cleanup closes the stream. */
    static final class DataUriFetcher extends LocalStreamFetcher {
        private final String dataUri;

        DataUriFetcher(String dataUri) {
            this.dataUri = dataUri;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                ByteArrayInputStream decoded = AppGraph.Companion.decodeDataUrl(dataUri);
                // A null from the decoder means the string was not a base64 image data URL; data
                // then stays unset.
                if (decoded == null) {
                    callback.onLoadFailed(new IllegalArgumentException("Not a base64 image data URL."));
                    return;
                }
                data = decoded;
                callback.onDataReady(decoded);
            } catch (IllegalArgumentException e) {
                callback.onLoadFailed(e);
            }
        }
    }
}
