/*
 * Glide data fetcher that opens local data in one of two ways, chosen by mode: mode 0 opens an
 * asset path from an AssetManager, and any other mode opens a content Uri from a ContentResolver.
 * loadData stores the opened object in data before handing it to the callback, and cleanup later
 * passes that stored object to the subclass's close. Subclasses supply close and override
 * openAsset or openContentStream; the defaults throw FileNotFoundException, so the load is
 * reported as failed. Both modes report their data source as LOCAL.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class AssetFetcher2 implements DataFetcher
{
    /**
     * Chooses the branch in loadData and cleanup. With mode 0, source must be an AssetManager and
     * model a String; otherwise they must be a ContentResolver and a Uri, or the casts in loadData
     * throw.
     */
    public final int mode;
    /**
     * Set only when an open succeeds; while it is null, cleanup closes nothing.
     */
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
        switch (this.mode) {
            default: {
                final Object data = this.data;
                if (data != null) {
                    try {
                        // An IOException from close is swallowed, so cleanup never reports a close
                        // failure.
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
    public final DataSource getDataSource() {
        // Both modes read local data.
        switch (this.mode) {
            default: {
                return DataSource.LOCAL;
            }
            case 0: {
                return DataSource.LOCAL;
            }
        }
    }
    
    @Override
    public final void loadData(final Priority priority, final DataFetcher.DataCallback callback) {
        switch (this.mode) {
            case 0: {
                try {
                    // data is recorded before the callback runs, so cleanup can close the same
                    // object afterwards.
                    final Object o = this.openAsset((AssetManager)this.source, (String)this.model);
                    this.data = o;
                    callback.onDataReady(o);
                }
                catch (final IOException ex) {
                    Log.isLoggable("AssetPathFetcher", 3);
                    // Any IOException, including the FileNotFoundException from the default
                    // openAsset, is reported through onLoadFailed and leaves data untouched.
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
                    // Only FileNotFoundException is caught here, since that is all
                    // openContentStream declares; runtime exceptions propagate to the caller of
                    // loadData.
                    callback.onLoadFailed(ex2);
                }
                return;
            }
        }
    }
    
    /** Mode 0 opens the asset path; a fetcher of the other mode has no asset to open. */
    public Object openAsset(final AssetManager p0, final String p1) throws IOException {
        // FileNotFoundException extends IOException, so the mode-0 catch in loadData turns this
        // into an onLoadFailed report.
        throw new FileNotFoundException("No asset source for " + p1);
    }
    
    /** Mode 1 opens the content URI; a fetcher of the other mode has no URI to open. */
    public Object openContentStream(final ContentResolver p0, final Uri p1) throws FileNotFoundException {
        throw new FileNotFoundException("No content source for " + p1);
    }
}
