/*
 * Wraps a media3 DataSource and passes every call through to it, while keeping a running total of
 * bytes returned by read and the URI of the latest open.
 */
package app.core;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class CountingDataSource implements DataSource {
    public final DataSource upstream;
    public long bytesRead;
    public Uri lastOpenedUri;

    public CountingDataSource(DataSource upstream) {
        upstream.getClass();
        this.upstream = upstream;
        this.lastOpenedUri = Uri.EMPTY;
        Map map = Collections.EMPTY_MAP;
    }

    @Override
    public final void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        // The requested URI is stored before opening, so it is still recorded if upstream open
        // throws; after success it is replaced by the upstream's own URI.
        this.lastOpenedUri = dataSpec.uri;
        Map map = Collections.EMPTY_MAP;
        DataSource dataSource = this.upstream;
        long open = dataSource.open(dataSpec);
        Uri uri = dataSource.getUri();
        uri.getClass();
        this.lastOpenedUri = uri;
        dataSource.getResponseHeaders();
        return open;
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = this.upstream.read(bArr, i, i2);
        // A -1 result means end of input and adds nothing; bytesRead is never reset by open, so it
        // keeps growing across opens.
        if (read != -1) {
            this.bytesRead += (long) read;
        }
        return read;
    }
}
