/*
 * Opens an asset from an AssetManager in one of two forms chosen by mode2: mode 0 gives an
 * AssetFileDescriptor from openFd, and any other value gives an InputStream from open. The
 * constructor passes 0, the path and the manager to the superclass and keeps the mode.
 * getDataClass, openAsset and close all switch on that same field, so close casts its argument to
 * the type openAsset produced.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetFetcher extends AssetFetcher2 {
    public final int mode2;

    public AssetFetcher(AssetManager manager, String path, int mode) {
        super(0, path, manager);
        this.mode2 = mode;
    }

    @Override
    public final Class getDataClass() {
        switch (mode2) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void close(Object data) throws IOException {
        switch (mode2) {
            case 0:
                ((AssetFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    @Override
    public final Object openAsset(AssetManager manager, String path) throws IOException {
        switch (mode2) {
            case 0:
                return manager.openFd(path);
            default:
                return manager.open(path);
        }
    }
}
