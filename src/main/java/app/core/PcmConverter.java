/*
 * Media3 audio processor that rewrites PCM samples of several input encodings into encoding 2,
 * which this code treats as 16-bit little-endian. A first pass over the encoding sizes the output
 * buffer, and a second copies the bytes. An encoding-2 input leaves the processor inactive, since
 * onConfigure returns NOT_SET for it.
 */
package app.core;

import androidx.media3.common.audio.BaseAudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

import java.nio.ByteBuffer;

public final class PcmConverter extends BaseAudioProcessor {
    // Converts the supported input encodings to 16-bit little-endian PCM.
    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        // Output size per encoding: 1-byte samples double, 4-byte samples halve, and 3-byte
        // samples shrink to two-thirds, so 30 input bytes of encoding 21 give 20 output bytes.
        // Encoding 268435456 keeps its size.
        int i = limit - position;
        switch (inputAudioFormat.encoding) {
            case 3:
                i *= 2;
                break;
            case 4:
                i /= 2;
                break;
            case 21:
                i = (i / 3) * 2;
                break;
            case 22:
            case 1610612736:
                i /= 2;
                break;
            case 268435456:
                break;
            case 1342177280:
                i = (i / 3) * 2;
                break;
            default:
                Log2.illegalState();
                return;
        }
        ByteBuffer output = replaceOutputBuffer(i);
        switch (inputAudioFormat.encoding) {
            case 3:
                while (position < limit) {
                    // Unsigned 8-bit samples are centred by subtracting 128 and placed in the high
                    // byte: 0xFF becomes 0x00 0x7F, and 0x80 becomes silence.
                    output.put((byte) 0);
                    output.put((byte) ((byteBuffer.get(position) & 255) - 128));
                    position++;
                }
                break;
            case 4:
                while (position < limit) {
                    // Floats are clamped to -1..1 and scaled by 32767 with truncation, so 0.5
                    // gives 16383, written low byte first as 0xFF 0x3F.
                    short f = (short) (ArraySearch.clamp(byteBuffer.getFloat(position), -1.0f, 1.0f) * 32767.0f);
                    output.put((byte) (f & 255));
                    output.put((byte) ((f >> 8) & 255));
                    position += 4;
                }
                break;
            case 21:
                while (position < limit) {
                    // For encodings 21 and 22, the last two bytes of each sample are copied in
                    // order and the leading bytes are dropped.
                    output.put(byteBuffer.get(position + 1));
                    output.put(byteBuffer.get(position + 2));
                    position += 3;
                }
                break;
            case 22:
                while (position < limit) {
                    output.put(byteBuffer.get(position + 2));
                    output.put(byteBuffer.get(position + 3));
                    position += 4;
                }
                break;
            case 268435456:
                while (position < limit) {
                    // Encodings 268435456, 1342177280 and 1610612736 take the first two bytes of
                    // each sample and write them swapped.
                    output.put(byteBuffer.get(position + 1));
                    output.put(byteBuffer.get(position));
                    position += 2;
                }
                break;
            case 1342177280:
                while (position < limit) {
                    output.put(byteBuffer.get(position + 1));
                    output.put(byteBuffer.get(position));
                    position += 3;
                }
                break;
            case 1610612736:
                while (position < limit) {
                    output.put(byteBuffer.get(position + 1));
                    output.put(byteBuffer.get(position));
                    position += 4;
                }
                break;
            default:
                Log2.illegalState();
                return;
        }
        // The whole input is consumed, and the output is flipped so the next stage can read it.
        byteBuffer.position(byteBuffer.limit());
        output.flip();
    }

    @Override
    public final AudioFormat onConfigure(AudioFormat audioFormat) throws UnhandledAudioFormatException {
        if (audioFormat.encoding == 3 ||
                audioFormat.encoding == 2 ||
                audioFormat.encoding == 268435456 ||
                audioFormat.encoding == 21 ||
                audioFormat.encoding == 1342177280 ||
                audioFormat.encoding == 22 ||
                audioFormat.encoding == 1610612736 ||
                audioFormat.encoding == 4) {
            // Every listed encoding other than 2 is converted to encoding 2 at the same sample
            // rate and channel count. Any unlisted encoding throws.
            int c = audioFormat.encoding;
            return (c == 2) ?
                    AudioFormat.NOT_SET :
                    new AudioFormat(audioFormat.sampleRate, audioFormat.channelCount, 2);
        }
        throw new UnhandledAudioFormatException(audioFormat);
    }
}
