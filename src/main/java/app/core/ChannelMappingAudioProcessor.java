/*
 * Rearranges the channels of 16-bit PCM audio in a media3 processing chain: output channel i
 * carries input channel map[i], so a map can reorder, duplicate or drop channels. A map is written
 * to outputChannelMap, checked against the input format in onConfigure, made active on flush, and
 * then applied frame by frame in queueInput. onReset clears both maps.
 */
package app.core;

import androidx.media3.common.audio.BaseAudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ChannelMappingAudioProcessor extends BaseAudioProcessor {
    
    public int[] activeChannelMap;
    
    public int[] outputChannelMap;
    
    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int[] channelMap = activeChannelMap;
        // getClass() throws when no map is active, so queueInput needs a flush after
        // configuration.
        channelMap.getClass();
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Output size is the frame count times the output frame size. For example, 1000 bytes of
        // stereo input at 4 bytes per frame are 250 frames, and a map {0} writes 250 × 2 = 500
        // bytes.
        ByteBuffer buffer = replaceOutputBuffer((((limit - position) / inputAudioFormat.bytesPerFrame) * outputAudioFormat.bytesPerFrame));
        while (position < limit) {
            for (int channelIndex : channelMap) {
                // Each sample is two bytes, so input channel c of the frame at position starts at
                // position + c*2; the absolute getShort leaves the input position unchanged until
                // it is set to limit below.
                buffer.putShort(inputBuffer.getShort((position + (channelIndex * 2))));
            }
            position += inputAudioFormat.bytesPerFrame;
        }
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) buffer).flip();
    }
    
    @Override
    public final AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        int[] channelMap = outputChannelMap;
        if (channelMap == null) {
            return AudioFormat.NOT_SET;
        }
        // Only encoding 2 (16-bit PCM) is handled, which matches the two-byte reads in queueInput.
        if (inputAudioFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        // The processor is active only if the map changes the channel count or order. An identity
        // map returns NOT_SET.
        boolean active = inputAudioFormat.channelCount != channelMap.length;
        int length = channelMap.length;
        for (int outputChannel = 0; outputChannel < length; outputChannel++) {
            int inputChannel = channelMap[outputChannel];
            // A map entry naming a channel the input lacks, such as 2 for stereo input, rejects
            // the format.
            if (inputChannel >= inputAudioFormat.channelCount) {
                throw new UnhandledAudioFormatException(inputAudioFormat);
            }
            active |= inputChannel != outputChannel;
        }
        if (active) {
            // The sample rate is kept and the channel count becomes the map length, still in
            // encoding 2.
            return new AudioFormat(inputAudioFormat.sampleRate, channelMap.length, 2);
        }
        return AudioFormat.NOT_SET;
    }
    
    @Override
    public final void onFlush() {
        // queueInput reads only activeChannelMap, so a map set in outputChannelMap is applied only
        // from this flush onward.
        activeChannelMap = outputChannelMap;
    }
    
    @Override
    public final void onReset() {
        activeChannelMap = null;
        outputChannelMap = null;
    }
}
