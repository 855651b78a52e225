/*
 * Sits in front of a downstream ByteSink for a text track. When decoderFactory can parse the
 * subtitle format, sample bytes are held in a local buffer and each finished sample is fed to
 * cueDecoder, while downstream is told the track carries media3 cues. Otherwise every call passes
 * straight through to delegate. setCallback picks the mode, so it must come before sample data.
 * readSamplePart and flushFrame then append bytes at writePosition, and sendPacket consumes one
 * sample from the buffer.
 */
package app.core;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.TrackOutput;

import java.io.EOFException;

public final class SubtitleSampleWriter implements ByteSink {
    
    public final ByteSink delegate;
    public final FormatResolver decoderFactory;
    
    public Format cueFormat;
    
    public StreamDecoder cueDecoder;
    
    public byte[] buffer;
    /**
     * Bytes from readPosition up to writePosition have been written but not yet fed to cueDecoder.
     */
    public int readPosition;
    public int writePosition;
    
    public final ParsableByteArray scratch;
    
    public SubtitleSampleWriter(ByteSink delegate, FormatResolver decoderFactory) {
        this.delegate = delegate;
        this.decoderFactory = decoderFactory;
        new CookieStore(23);
        
        buffer = Util.EMPTY_BYTE_ARRAY;
        scratch = new ParsableByteArray();
    }
    
    @Override
    public final void setCallback(Format format) {
        String mimeType = format.sampleMimeType;
        mimeType.getClass();
        // Only text tracks (media3 track type 3) are accepted; any other MIME type fails the
        // argument check.
        Assertions2.checkArgument(MimeTypes.getTrackType(mimeType) == 3);
        
        // The decoder is rebuilt only when the format changes; a repeat of the same format keeps
        // the current decoder, which is null when the format can't be parsed.
        if (!format.equals(cueFormat)) {
            cueFormat = format;
            boolean canParse = decoderFactory.supportsFormat(format);
            cueDecoder = canParse ? decoderFactory.resolve(format) : null;
        }
        
        if (cueDecoder == null) {
            delegate.setCallback(format);
        } else {
            // The downstream format keeps the original MIME type as its codecs string and takes
            // its cue replacement behaviour from decoderFactory.
            Format.Builder formatBuilder = format.buildUpon();
            formatBuilder.setSampleMimeType(MimeTypes.APPLICATION_MEDIA3_CUES);
            formatBuilder.setCodecs(mimeType);
            formatBuilder.setSubsampleOffsetUs(Long.MAX_VALUE);
            formatBuilder.setCueReplacementBehavior(decoderFactory.getPriority(format));
            
            delegate.setCallback(formatBuilder.build());
        }
    }
    
    @Override
    public final int readSamplePart(DataReader dataSource, int length, boolean paused) {
        try {
            if (cueDecoder == null) return delegate.readSamplePart(dataSource, length, paused);
            
            ensureCapacity(length);
            int read = dataSource.read(buffer, writePosition, length);
            
            if (read == -1) {
                // With paused false, end of input is an EOFException; with paused true, -1 goes
                // back to the caller and nothing is buffered.
                if (!paused) throw new EOFException();
                return -1;
            }
            
            writePosition += read;
            return read;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public final int readSample(DataReader dataSource, int length, boolean paused) {
        return readSamplePart(dataSource, length, paused);
    }
    
    @Override
    public final void sendHeader(int length, ParsableByteArray binaryReader) {
        flushFrame(binaryReader, length, 0);
    }
    
    @Override
    public final void sendPacket(long packetPos, int size, int packetSize, int packetOffset, TrackOutput.CryptoData cryptoInfo) {
        if (cueDecoder == null) {
            delegate.sendPacket(packetPos, size, packetSize, packetOffset, cryptoInfo);
            return;
        }
        
        // Samples that carry crypto data are refused with an exception.
        Assertions2.checkState("DRM on subtitles is not supported", cryptoInfo == null);
        
        // The sample ends packetOffset bytes before writePosition. Example: writePosition 100,
        // packetOffset 10 and packetSize 40 give pos 50, so bytes 50 to 89 are decoded and
        // readPosition becomes 90.
        int pos = (writePosition - packetOffset) - packetSize;
        
        cueDecoder.feedBytes(buffer, pos, packetSize, TimedFlag.DEFAULT, new SampleCallback(this, packetPos, size));
        
        readPosition = pos + packetSize;
        // Once every buffered byte is consumed, both indices return to 0, so the next sample
        // reuses the buffer from its start.
        if (readPosition == writePosition) {
            readPosition = 0;
            writePosition = 0;
        }
    }
    
    @Override
    public final void flushFrame(ParsableByteArray binaryReader, int length, int flags) {
        if (cueDecoder == null) {
            delegate.flushFrame(binaryReader, length, flags);
            return;
        }
        
        ensureCapacity(length);
        byte[] data = buffer;
        int offset = writePosition;
        binaryReader.readBytes(data, offset, length);
        writePosition = offset + length;
    }
    
    public final void ensureCapacity(int required) {
        int capacity = buffer.length;
        // Free space counts only the room after writePosition; room before readPosition is
        // recovered by the compaction below.
        int freeSpace = capacity - writePosition;
        
        if (freeSpace >= required) return;
        
        int dataSize = writePosition - readPosition;
        // Example: buffer length 64, readPosition 40, writePosition 60, required 10. Free space 4
        // is too little, dataSize is 20 and newSize is max(40, 30) = 40, which fits in 64. The
        // same array is kept, bytes 40 to 59 move to 0 to 19, and 44 bytes are left free.
        int newSize = Math.max(dataSize * 2, required + dataSize);
        
        byte[] newBuffer = newSize <= buffer.length ? buffer : new byte[newSize];
        
        // System.arraycopy copies correctly even when source and target are the same array and the
        // ranges overlap.
        System.arraycopy(buffer, readPosition, newBuffer, 0, dataSize);
        
        readPosition = 0;
        writePosition = dataSize;
        buffer = newBuffer;
    }
    
    // Rethrows checked exceptions that the overridden method does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
