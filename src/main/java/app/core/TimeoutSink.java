/*
 * Okio-style sink with two modes chosen by kind. Mode 0 forwards to another TimeoutSink and
 * brackets each call with the TimeoutAction's enter and exit, replacing an IOException with a
 * timeout exception when exit reports the deadline passed. Mode 0 also splits writes into chunks
 * of whole segments of about 64 KiB. Any other mode copies Buffer segments straight into an
 * OutputStream, checking the deadline before each segment and consuming the bytes written.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Timeout;

public final class TimeoutSink implements BufferSink {
    public final int kind;
    /**
     * Holds a TimeoutSink when kind is 0 and an OutputStream for any other kind, and each method
     * casts according to kind.
     */
    public final Object delegate;
    /**
     * Returned by timeout(); in mode 0 it is entered and exited around each delegate call, and in
     * other modes only throwIfReached is used.
     */
    public final TimeoutAction upstream;

    public TimeoutSink(TimeoutAction timeoutAction, Object obj, int i) {
        this.kind = i;
        this.upstream = timeoutAction;
        this.delegate = obj;
    }

    @Override
    public final void close() {
        try {
            int i = this.kind;
            Object obj = this.delegate;
            TimeoutAction asyncTimeout = this.upstream;
            switch (i) {
                case 0:
                    // Mode 0: enter the timeout, close the delegate, and exit with a timeout check
                    // on both the failure and the success path.
                    asyncTimeout.enter();
                    try {
                        try {
                            // the delegate sink may throw IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            ((TimeoutSink) obj).close();
                        } catch (IOException e) {
                            // When exit() returns true, the IOException is replaced by
                            // newTimeoutException(e); otherwise the original is rethrown.
                            if (asyncTimeout.exit()) e = asyncTimeout.newTimeoutException(e);
                            throw e;
                        }
                    } catch (Throwable th) {
                        // Every failure, rethrown IOException or unchecked, passes here, so
                        // exitWithTimeoutCheck(false) runs before it propagates.
                        asyncTimeout.exitWithTimeoutCheck(false);
                        throw th;
                    }
                    asyncTimeout.exitWithTimeoutCheck(true);
                    return;
                default:
                    ((OutputStream) obj).close();
            }
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions leave a method that does not declare them,
            // without wrapping.
            throw sneakyThrow(undeclared);
        }

    }

    @Override
    public final Timeout timeout() {
        return this.upstream;
    }

    @Override
    public final void flush() {
        try {
            int i = this.kind;
            Object obj = this.delegate;
            TimeoutAction asyncTimeout = this.upstream;
            switch (i) {
                case 0:
                    asyncTimeout.enter();
                    try {
                        try {
                            // the delegate sink may throw IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            ((TimeoutSink) obj).flush();
                        } catch (IOException e) {
                            if (asyncTimeout.exit()) e = asyncTimeout.newTimeoutException(e);
                            throw e;
                        }
                    } catch (Throwable th) {
                        asyncTimeout.exitWithTimeoutCheck(false);
                        throw th;
                    }
                    asyncTimeout.exitWithTimeoutCheck(true);
                    return;
                default:
                    ((OutputStream) obj).flush();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    @Override
    public final void write2(Buffer buffer2, long j) {
        try {
            int i = this.kind;
            Object obj = this.delegate;
            TimeoutAction asyncTimeout = this.upstream;
            switch (i) {
                case 0:
                    // Validates j against the buffer size before any bytes are forwarded.
                    Checks2.checkOffsetAndCount(buffer2.size(), 0L, j);
                    while (j > 0) {
                        // Gathers whole segments from the head until the total reaches 65536 or
                        // covers j, capping it at j. Example: 8192-byte segments with j = 100000
                        // give a first chunk of 65536 and a second of 34464.
                        long j2 = 0;
                        Segment segment2 = buffer2.head;
                        while (true) {
                            if (j2 < 65536) {
                                j2 += (segment2.limit - segment2.pos);
                                if (j2 < j) {
                                    segment2 = segment2.next;
                                    continue;
                                } else {
                                    j2 = j;
                                }
                            }
                            asyncTimeout.enter();
                            try {
                                try {
                                    // the delegate sink may throw IOException without declaring it
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    ((TimeoutSink) obj).write2(buffer2, j2);
                                } catch (IOException e) {
                                    if (asyncTimeout.exit()) e = asyncTimeout.newTimeoutException(e);
                                    throw e;
                                }
                            } catch (Throwable th) {
                                asyncTimeout.exitWithTimeoutCheck(false);
                                throw th;
                            }
                            // j drops only after the delegate write returned; break leaves the
                            // segment scan so the outer loop starts a new chunk from the current
                            // head.
                            j -= j2;
                            asyncTimeout.exitWithTimeoutCheck(true);
                            break;
                        }
                    }
                    break;
                default:
                    Checks2.checkOffsetAndCount(buffer2.size(), 0L, j);
                    while (j > 0) {
                        // Checks the deadline before each segment write; this is the only timeout
                        // check in this mode.
                        asyncTimeout.throwIfReached();
                        Segment segment2 = buffer2.head;
                        // Writes at most one segment per pass. Example: j = 10000 with 8192
                        // readable bytes in the head writes 8192, then 1808.
                        int min = (int) Math.min(j, (segment2.limit - segment2.pos));
                        ((OutputStream) obj).write(segment2.data, segment2.pos, min);
                        // Advances the read position and shrinks the buffer's size by the bytes
                        // written. A fully drained segment is unlinked from the head and recycled,
                        // so the next pass reads the following one.
                        int i2 = segment2.pos + min;
                        segment2.pos = i2;
                        j -= min;
                        buffer2.setSize$okio(buffer2.size() - min);
                        if (i2 == segment2.limit) {
                            buffer2.head = segment2.pop();
                            SegmentPool.recycle(segment2);
                        }
                    }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    @Override
    public final String toString() {
        int i = this.kind;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                // Mode 0 describes the wrapped sink, and other modes describe the OutputStream.
                return "AsyncTimeout.sink(" + ((TimeoutSink) obj) + ")";
            default:
                return "sink(" + ((OutputStream) obj) + ")";
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
