/*
 * Holds an AssetManager and an int type. On each convert call it builds a new AssetDataFetcher
 * over that AssetManager, passing 0 and this factory to it.
 */
package app.core;

import android.content.res.AssetManager;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class AssetFetcherFactory implements ResponseConverter {

    public final int type;

    public final AssetManager assets;

    /**
     * The type is kept for convert, which reads it on every call.
     */
    public AssetFetcherFactory( AssetManager assetManager, final int type ) {
        this.type = type;
        this.assets = assetManager;
    }

    @Override
    public final ResourceTransformer convert( MultiModelLoaderFactory emojiMetadata ) {
        switch (this.type) {
            case 0:
                return new AssetDataFetcher( this.assets, 0, this );
            default:
                return new AssetDataFetcher( this.assets, 0, this );
        }
    }
}
