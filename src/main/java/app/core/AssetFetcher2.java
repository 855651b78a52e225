package app.core;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Mode 0 opens an asset, where source is an AssetManager and model a String path. Any other mode
 * opens a content stream, where source is a ContentResolver and model a Uri.
 */
public abstract class AssetFetcher2 implements DataFetcher
{
    public final int mode;
    public Object data;
    public final Comparable model;
    public final Object source;
    
    public AssetFetcher2(final int mode, final Comparable model, final Object source) {
        this.mode = mode;
        this.source = source;
        this.model = model;
    }
    
    private void release() {
    }
    
    private void reset() {
    }
    
    @Override
    public final void cancel() {
        if (this.mode == 0) {
            return;
        }
    }
    
    @Override
    public final void cleanup() {
        // Both branches close the loaded data and ignore IOException; data is not cleared
        // afterwards.
        switch (this.mode) {
            default: {
                final Object data = this.data;
                if (data != null) {
                    try {
                        this.close(data);
                    }
                    catch (final IOException ex) {}
                }
                return;
            }
            case 0: {
                final Object data2 = this.data;
                if (data2 != null) {
                    try {
                        this.close(data2);
                    }
                    catch (final IOException ex2) {}
                }
                return;
            }
        }
    }
    
    public abstract void close(final Object p0) throws IOException;
    
    @Override
    public final int getDataClass() {
        // Both modes report 1.
        switch (this.mode) {
            default: {
                return 1;
            }
            case 0: {
                return 1;
            }
        }
    }
    
    @Override
    public final void loadData(final LoadPriority priority, final FetchCallback callback) {
        switch (this.mode) {
            case 0: {
                try {
                    // data is stored before the callback so cleanup() can close it later. On
                    // failure, data keeps its previous value.
                    final Object o = this.openAsset((AssetManager)this.source, (String)this.model);
                    this.data = o;
                    callback.onDataReady(o);
                }
                catch (final IOException ex) {
                    Log.isLoggable("AssetPathFetcher", 3);
                    callback.onLoadFailed(ex);
                }
                return;
            }
            default: {
                try {
                    final Object openContentStream = this.openContentStream((ContentResolver)this.source, (Uri)this.model);
                    this.data = openContentStream;
                    callback.onDataReady(openContentStream);
                }
                catch (final FileNotFoundException ex2) {
                    Log.isLoggable("LocalUriFetcher", 3);
                    callback.onLoadFailed(ex2);
                }
                return;
            }
        }
    }
    
    public abstract Object openAsset(final AssetManager p0, final String p1) throws IOException;
    
    public abstract Object openContentStream(final ContentResolver p0, final Uri p1) throws FileNotFoundException;
}
