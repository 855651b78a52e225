/*
 * Base for Glide fetchers that hand Glide an InputStream read from the device. A subclass's load
 * stores its opened stream in data so that Glide's later cleanup call can close it. Cancel does
 * nothing, and the data class and source are fixed as InputStream and LOCAL.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

/** A Glide fetcher of a local stream: closes the stream it opened on cleanup; nothing to cancel. */
abstract class LocalStreamFetcher implements DataFetcher<InputStream> {
    /** The stream handed to the callback, or null before a successful load. */
    InputStream data;

    @Override
    public void cleanup() {
        // Null when no load succeeded, so there is nothing to close.
        if (this.data != null) {
            try {
                this.data.close();
            } catch (IOException ignored) {
                // A local stream that fails to close leaves nothing to undo.
            }
        }
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
