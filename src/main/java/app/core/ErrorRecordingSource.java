package app.core;

import java.io.IOException;

public final class ErrorRecordingSource extends DelegatingWrapper {
    public final ErrorRecorder owner;

    public ErrorRecordingSource(ErrorRecorder owner, ByteSource2 source) {
        super(source);
        this.owner = owner;
    }

    /**
     * An IOException is stored on owner.lastError before it is rethrown. A successful read leaves
     * the previous value in place.
     */
    @Override
    public final long read(Buffer2 sink, long byteCount) throws IOException {
        try {
            return this.delegate.read(sink, 8192L);
        } catch (IOException e) {
            this.owner.lastError = e;
            throw e;
        }
    }
}
