/*
 * Checked exception for a failed AudioTrack write that keeps the error code, the format in use and
 * a recoverable flag.
 */
package app.core;

public final class AudioWriteException extends Exception {
    public final boolean recoverable;
    public final int errorCode;
    public final androidx.media3.common.Format format;

    public AudioWriteException(int i, androidx.media3.common.Format format, boolean z) {
        super("AudioTrack write failed: " + i);
        this.recoverable = z;
        this.errorCode = i;
        this.format = format;
    }
}
