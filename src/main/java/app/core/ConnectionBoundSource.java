/*
 * Wraps a ByteSource so that the owning StreamCodec's allocator is told the stream finished at
 * most once, either on close or on the first IOException a read raises, while counting the bytes
 * read.
 */
package app.core;

import java.io.IOException;

import okio.Buffer;

public final class ConnectionBoundSource extends DelegatingWrapper {
    public boolean closed;
    public long bytesRead = 0;
    public final StreamCodec owner;

    public ConnectionBoundSource(StreamCodec connection, ByteSource byteSource) {
        super(byteSource);
        this.owner = connection;
        this.closed = false;
    }

    @Override // app.core.DelegatingWrapper, app.core.ByteSource
    public void close() throws IOException {
        super.close();
        // The delegate is closed on every call, but the closed flag makes the allocator hear about
        // it only once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        StreamCodec connection = this.owner;
        connection.allocator.streamFinished(false, connection, null);
    }

    @Override // app.core.DelegatingWrapper, app.core.ByteSource
    public long read(Buffer buffer2, long j) {
        try {
            long read = this.delegate.read(buffer2, j);
            // Zero and negative results leave bytesRead unchanged.
            if (read > 0) {
                this.bytesRead += read;
            }
            return read;
        } catch (Exception e) {
            // the delegate may throw IOException without declaring it
            if (e instanceof IOException && !this.closed) {
                this.closed = true;
                StreamCodec connection = this.owner;
                connection.allocator.streamFinished(false, connection, (IOException) e);
            }
            // The original exception is rethrown after the allocator has been notified.
            throw e;
        }
    }
}
