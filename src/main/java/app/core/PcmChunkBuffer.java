/*
 * Processes 16-bit PCM so that the configured number of start frames is skipped and a tail of the
 * configured number of end frames is held back. Configuration marks a pending flush, and only
 * onFlush turns the padding into byte counts using the input frame size. queueInput then consumes
 * the skip and outputs everything except the newest tail-length bytes. Those bytes wait in tail
 * and are written out by getOutput once the stream has ended.
 */
package app.core;

import androidx.media3.common.audio.BaseAudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

import java.nio.ByteBuffer;

/**
 * Drops a configured number of frames from the start of the PCM stream and holds back
 * the configured number of trailing frames.
 */
public final class PcmChunkBuffer extends BaseAudioProcessor {
    /**
     * Padding values are in frames. They become byte counts only in onFlush, after a configure.
     */
    public int startPadding;
    public int endPadding;
    /**
     * Counts frames consumed by the skip, plus buffered frames dropped at end of stream while a
     * flush is still pending.
     */
    public long processedFrames;
    /**
     * Number of valid bytes at the front of tail.
     */
    public int bufferedBytes;
    public byte[] tail;
    public boolean pendingFlush;
    /**
     * Bytes still to be dropped from the start. Example: startPadding 2 with 4-byte stereo frames
     * gives 8.
     */
    public int remainingSkip;

    public PcmChunkBuffer() {
        this.tail = ArraySearch.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final ByteBuffer getOutput() {
        // Once the stream has ended, leftover tail bytes are emitted as one final output buffer
        // and the count is cleared, so they are returned only once.
        if (super.isEnded()) {
            int tailByteCount = bufferedBytes;
            if (tailByteCount <= 0) {
                return super.getOutput();
            }
            replaceOutputBuffer(tailByteCount).put(this.tail, 0, this.bufferedBytes).flip();
            bufferedBytes = 0;
        }
        return super.getOutput();
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int remaining = limit - position;
        if (remaining == 0) {
            return;
        }
        // Drops up to remainingSkip bytes from this input. If the skip is not used up, nothing is
        // output and the call returns.
        int sourceByteCount = Math.min(remaining, remainingSkip);
        processedFrames += sourceByteCount / inputAudioFormat.bytesPerFrame;
        remainingSkip -= sourceByteCount;
        byteBuffer.position(position + sourceByteCount);
        if (remainingSkip > 0) {
            return;
        }
        int inputBytes = remaining - sourceByteCount;
        // Output size is the held bytes plus new bytes, minus the tail capacity. Example: tail of
        // 12 bytes, full, and 20 new bytes give 20: all 12 old tail bytes and the first 8 new
        // bytes go out.
        int bufferCapacity = (bufferedBytes + inputBytes) - tail.length;
        ByteBuffer output = replaceOutputBuffer(bufferCapacity);
        int fromTail = ArraySearch.constrainValue(bufferCapacity, 0, bufferedBytes);
        output.put(this.tail, 0, fromTail);
        int fromInput = ArraySearch.constrainValue(bufferCapacity - fromTail, 0, inputBytes);
        // The limit is narrowed so the put copies only fromInput bytes, then restored so the rest
        // can go into tail.
        byteBuffer.limit(byteBuffer.position() + fromInput);
        output.put(byteBuffer);
        byteBuffer.limit(limit);
        // Continuing the example, the last 12 input bytes become the new tail after the unused old
        // bytes are shifted to the front.
        int tailBytesReused = inputBytes - fromInput;
        bufferedBytes -= fromTail;
        byte[] tailBuffer = this.tail;
        System.arraycopy(tailBuffer, fromTail, tailBuffer, 0, bufferedBytes);
        byteBuffer.get(this.tail, bufferedBytes, tailBytesReused);
        this.bufferedBytes += tailBytesReused;
        output.flip();
    }

    @Override
    public final AudioFormat onConfigure(AudioFormat audioFormat) throws UnhandledAudioFormatException {
        // Only encoding 2, which is 16-bit PCM in Media3, is accepted; others throw.
        if (audioFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(audioFormat);
        }
        this.pendingFlush = true;
        AudioFormat audioFormat2;
        // With no padding at all, NOT_SET is returned so the processor reports itself as inactive.
        if (this.startPadding == 0 && this.endPadding == 0) {
            audioFormat2 = AudioFormat.NOT_SET;
        }
        else {
            audioFormat2 = audioFormat;
        }
        return audioFormat2;
    }

    @Override
    public final void onFlush() {
        // Rebuilds the tail array and skip count only after a new configure, so a plain flush
        // keeps the current skip progress but discards buffered bytes.
        if (this.pendingFlush) {
            this.pendingFlush = false;
            this.tail = new byte[this.endPadding * inputAudioFormat.bytesPerFrame];
            this.remainingSkip = this.startPadding * inputAudioFormat.bytesPerFrame;
        }
        this.bufferedBytes = 0;
    }

    @Override
    public final void onQueueEndOfStream() {
        // When a flush is still pending, buffered bytes are counted and dropped instead of being
        // emitted by getOutput.
        if (this.pendingFlush) {
            if (this.bufferedBytes > 0) {
                int i = this.bufferedBytes;
                processedFrames += i / inputAudioFormat.bytesPerFrame;
            }
            this.bufferedBytes = 0;
        }
    }

    @Override
    public final void onReset() {
        this.tail = ArraySearch.EMPTY_BYTE_ARRAY;
    }

    /**
     * Not ended while tail bytes are still waiting to be output.
     */
    @Override
    public final boolean isEnded() {
        return super.isEnded() && this.bufferedBytes == 0;
    }
}
