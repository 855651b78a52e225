/*
 * Reads a whole stream as a single sample of one track. sniff accepts input whose first two bytes
 * match the magic value; init declares the track and an unseekable seek map; and read copies data
 * in chunks of up to 1024 bytes until the input ends. It then writes one sample covering all
 * copied bytes. parseState is 1 while reading and 2 once the sample has been sent.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;

import java.util.List;

public final class SniffingExtractor implements Extractor {
    public final String mimeType;
    public final int magic;
    public final int headerLength;
    public ExtractorOutput2 extractorOutput;
    public ByteSink trackOutput;
    public int parseState;
    public int sampleCount;

    public SniffingExtractor(String mimeType, int magic, int headerLength) {
        this.magic = magic;
        this.headerLength = headerLength;
        this.mimeType = mimeType;
    }

    @Override
    public Extractor asExtractor() {
        return this;
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek to 0, or any seek while still reading, restarts counting; after the stream has
        // finished, a seek to a nonzero position keeps the finished state.
        if (position == 0L || parseState == 1) {
            parseState = 1;
            sampleCount = 0;
        }

    }

    @Override
    public boolean sniff(ByteStreamInput stream) {
        int length = headerLength;
        int expected = magic;
        // Both the magic value and the header length must be set, meaning not -1.
        Assertions2.checkState(expected != -1 && length != -1);
        ParsableByteArray reader = new ParsableByteArray(length);
        byte[] buffer = reader.getData();
        ByteStreamInput input = stream;
        // Peeks at the header without consuming it, so a later read still starts at the beginning.
        input.peekFully(buffer, 0, length, false);
        // The first two bytes are read as a big-endian unsigned short; for example, bytes 0x12
        // 0x34 give 0x1234.
        return reader.readUnsignedShort() == expected;
    }

    @Override
    public void init(ExtractorOutput2 output) {
        extractorOutput = output;
        ByteSink track = trackOutput = output.track(1024, 4);
        Format.Builder builder = new Format.Builder();
        builder.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType));
        Format format = builder.build();
        track.setCallback(format);
        extractorOutput.endTracks();
        extractorOutput.seekMap(new SeekableSource(-9223372036854775807L));
        // Moves to the reading state, so read can only do work after init.
        parseState = 1;
    }

    @Override
    public List getTrackFormats() {
        List emptyBuffer = EmptyDataHolder.EMPTY;
        return emptyBuffer;
    }

    @Override
    public int read(ByteStreamInput stream, PositionHolder position) {
        int state = parseState;
        if (state != 1) {
            if (state != 2) {
                // Any state other than 1 or 2, including the state before init, is treated as a
                // failure.
                Log2.fail();
                return 0;
            } else {
                return -1;
            }
        } else {
            ByteSink output = trackOutput;
            output.getClass();

            int bytesRead = output.readBuffer(stream, 1024, true);
            // End of input ends the sample; for example, reads of 1024, 1024 and 500 bytes lead to
            // one sample of 2548 bytes at time 0 with flag 1.
            if (bytesRead == -1) {
                parseState = 2;
                trackOutput.sendPacket(0L, 1, sampleCount, 0, null);
                sampleCount = 0;
                // Returning 0 asks the caller to keep reading, and once state is 2 the next call
                // returns -1.
                return 0;
            } else {
                sampleCount += bytesRead;
                return 0;
            }
        }
    }

    @Override
    public void release() {
    }
}
