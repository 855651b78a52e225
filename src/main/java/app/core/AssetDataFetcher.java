/*
 * Lets the image loader read bundled assets. matches accepts only Uri models with a file scheme
 * whose first path segment is android_asset. transform then pairs a cache key built from the model
 * with a fetcher for the asset path. The fetcher does no I/O until the loader calls loadData,
 * which opens the path through the shared AssetManager. transform assumes matches has already
 * passed, because it cuts ASSET_PREFIX off the model's string form without checking it.
 */
package app.core;

import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image model loader for "file:///android_asset/..." URIs: the URI is the cache key and the asset
 * path after the prefix is opened from the AssetManager as an InputStream. kind is the
 * registration it was built for (0 for streams); factory is the factory that built it.
 */
public final class AssetDataFetcher implements ResourceTransformer {
    public static final String ASSET_PREFIX = "file:///android_asset/";

    public final AssetManager assets;
    public final int kind;
    public final AssetFetcherFactory factory;

    public AssetDataFetcher(AssetManager assets, int kind, AssetFetcherFactory factory) {
        this.assets = assets;
        this.kind = kind;
        this.factory = factory;
    }

    /** A file URI whose first path segment is android_asset. */
    @Override
    public boolean matches(Object model) {
        if (!(model instanceof Uri)) {
            return false;
        }
        Uri uri = (Uri) model;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadTask transform(Object model, int width, int height, Options options) {
        String assetPath = model.toString().substring(ASSET_PREFIX.length());
        return new LoadTask(new ObjectKey(model), new AssetStreamFetcher(this.assets, assetPath));
    }

    /** Opens the asset on load and closes the stream on cleanup. */
    static final class AssetStreamFetcher extends LocalStreamFetcher {
        private final AssetManager assets;
        private final String path;

        AssetStreamFetcher(AssetManager assets, String path) {
            this.assets = assets;
            this.path = path;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // The stream is stored in the inherited data field before the callback runs, so
                // cleanup can close it. A missing asset throws IOException, which is passed to
                // onLoadFailed.
                this.data = this.assets.open(this.path);
                callback.onDataReady(this.data);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }
    }
}
