/*
 * Checked exception for an audio track that fails to initialize. It keeps the error code and a
 * recoverable flag as public fields, and builds its message from the code, sample rate, channel
 * count, encoding and format, adding " (recoverable)" when the flag is set.
 */
package app.core;

public final class AudioSinkInitException extends Exception {
    public final int errorCode;
    public final boolean recoverable;

    public AudioSinkInitException(int errorCode2, int sampleRate, int channelCount, int encoding, androidx.media3.common.Format format, boolean recoverable2, RuntimeException cause) {
        super(buildMessage(errorCode2, sampleRate, channelCount, encoding, format, recoverable2), cause);
        this.errorCode = errorCode2;
        this.recoverable = recoverable2;
    }

    private static String buildMessage(int errorCode2, int sampleRate, int channelCount, int encoding, androidx.media3.common.Format format, boolean recoverable2) {
        return "AudioTrack init failed " + errorCode2 + " Config(" + sampleRate + ", " + channelCount + ", " + encoding + ") " + format + (recoverable2 ? " (recoverable)" : "");
    }
}
