/*
 * Image-loader handler for file models: it accepts File models, keys each load by the file itself,
 * and supplies a fetcher that opens the file through the opener when the load starts. The fetcher
 * keeps what it opened so cleanup can close it, and cancel does nothing because opening is a
 * single call.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Image model loader for local files: the file is the cache key, and the opener turns it into the
 * data handed to the decoder (for example a read-only ParcelFileDescriptor). kind is the
 * registration it was built for and does not change the loading.
 */
public final class KeyedLoader implements ResourceTransformer {
    public final int kind;
    public final FileSerializer opener;

    public KeyedLoader(int kind, FileSerializer opener) {
        this.kind = kind;
        this.opener = opener;
    }

    /** Every File model is handled; other models are not. */
    @Override
    public boolean matches(Object model) {
        return model instanceof File;
    }

    @Override
    public LoadTask transform(Object model, int width, int height, Options options) {
        // Width, height and options do not enter the key, so every requested size of one file
        // shares a cache key; ObjectKey compares by equals, so two File objects with the same path
        // also share it.
        return new LoadTask(new ObjectKey(model), new FileFetcher((File) model, opener));
    }

    /** Opens the file on load and closes what it opened on cleanup. */
    static final class FileFetcher implements DataFetcher<Object> {
        private final File file;
        private final FileSerializer opener;
        private Object data;

        FileFetcher(File file, FileSerializer opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Object> callback) {
            try {
                // data is assigned before onDataReady, so cleanup can still close it if delivery
                // throws; only FileNotFoundException is reported as a load failure.
                data = opener.open(file);
                callback.onDataReady(data);
            } catch (FileNotFoundException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // If opening failed, data was never assigned and there is nothing to close.
            if (data != null) {
                try {
                    opener.close(data);
                } catch (IOException ignored) {
                    // Closing a read handle that fails leaves nothing to undo.
                }
            }
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Class<Object> getDataClass() {
            // The unchecked cast lets the opener's own data class stand in for this fetcher's
            // DataFetcher<Object> type.
            return (Class<Object>) opener.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells the loader the data came from the device, not from a remote source.
            return DataSource.LOCAL;
        }
    }
}
