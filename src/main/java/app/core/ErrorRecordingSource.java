/*
 * Forwards reads to the wrapped source. When a read throws an IOException, it stores it in the
 * owner's lastError before rethrowing the same exception unchanged.
 */
package app.core;

import java.io.IOException;

import okio.Buffer;

public final class ErrorRecordingSource extends DelegatingWrapper {
    public final ErrorRecorder owner;

    public ErrorRecordingSource(ErrorRecorder owner, ByteSource source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            return this.delegate.read(sink, byteCount);
        } catch (Exception e) {
            // the delegate may throw IOException without declaring it
            if (e instanceof IOException) {
                this.owner.lastError = (IOException) e;
            }
            // sneakyThrow never returns; its RuntimeException return type only lets the call stand
            // after throw, while checked exceptions escape undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
