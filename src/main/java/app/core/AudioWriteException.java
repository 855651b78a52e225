package app.core;

public final class AudioWriteException extends Exception {
    public final boolean recoverable;
    public final int errorCode;
    public final FormatHolder format;

    /**
     * The message carries the error code. The recoverable flag comes from the caller unchanged.
     */
    public AudioWriteException(int i, FormatHolder format, boolean z) {
        super("AudioTrack write failed: " + i);
        this.recoverable = z;
        this.errorCode = i;
        this.format = format;
    }
}
