/*
 * Writes HTTP/2 control frames, reset and ping, straight to the sink. Each frame, header plus
 * payload plus flush, is written inside synchronized(sink), so frames from different threads never
 * interleave byte by byte. writeResetLater moves the write onto executor and closes the sink if it
 * fails. The ping counters and deadline are only carried here for the connection's ping
 * bookkeeping.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.Executor;

import okio.BufferedSink;

/**
 * A multiplexed (HTTP/2) connection's writer side: frames go to sink, work that must not run on
 * the caller's thread goes to executor. pingsSent, pongsReceived and pongDeadlineNs track the
 * degraded pings (a ping is outstanding while pongsReceived < pingsSent).
 */
public final class TaskScheduler3 {
    private static final int TYPE_RST_STREAM = 0x3;
    private static final int TYPE_PING = 0x6;
    private static final int FLAG_ACK = 0x1;

    public final String name;
    public final Executor executor;
    public final BufferedSink sink;
    public long pingsSent;
    public long pongsReceived;
    public long pongDeadlineNs;

    public TaskScheduler3(String name, Executor executor, BufferedSink sink) {
        this.name = name;
        this.executor = executor;
        this.sink = sink;
    }

    /** Sends a reset of stream streamId with errorCode from the executor; a write failure closes the connection. */
    public void writeResetLater(final int streamId, final int errorCode) {
        // The write is queued rather than done inline, so the caller never blocks on the sink or
        // sees its IOException.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeReset(streamId, errorCode);
                } catch (IOException e) {
                    // A failed reset means the sink is unusable, so it is closed and the exception
                    // goes no further.
                    close();
                }
            }
        });
    }

    public void writeReset(int streamId, int errorCode) throws IOException {
        synchronized (this.sink) {
            // RST_STREAM carries a 4-byte payload, the error code, hence length 4 and no flags.
            writeFrameHeader(streamId, 4, TYPE_RST_STREAM, 0);
            this.sink.writeInt(errorCode);
            this.sink.flush();
        }
    }

    public void writePing(boolean ack, int payload1, int payload2) throws IOException {
        synchronized (this.sink) {
            // Pings always use stream 0 with an 8-byte payload made of two ints. An acknowledging
            // ping sets the ACK flag and echoes the payload it answers.
            writeFrameHeader(0, 8, TYPE_PING, ack ? FLAG_ACK : 0);
            this.sink.writeInt(payload1);
            this.sink.writeInt(payload2);
            this.sink.flush();
        }
    }

    /** The 9-byte frame header: 24-bit length, type, flags and the 31-bit stream id. */
    private void writeFrameHeader(int streamId, int length, int type, int flags) throws IOException {
        // For example a reset of stream 3 writes 00 00 04, then type 03, flags 00, then 00 00 00
        // 03.
        this.sink.writeByte((length >>> 16) & 0xff);
        this.sink.writeByte((length >>> 8) & 0xff);
        this.sink.writeByte(length & 0xff);
        this.sink.writeByte(type & 0xff);
        this.sink.writeByte(flags & 0xff);
        // The mask clears the top bit, which HTTP/2 reserves in the stream id field.
        this.sink.writeInt(streamId & 0x7fffffff);
    }

    public void close() {
        try {
            this.sink.close();
        } catch (IOException ignored) {
        }
    }
}
