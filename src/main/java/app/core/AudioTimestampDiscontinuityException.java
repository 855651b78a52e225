package app.core;

/**
 * Thrown when the audio track timestamp does not match the expected timestamp.
 */
public final class AudioTimestampDiscontinuityException extends Exception {

  /**
   * Arguments are actual then expected, but the message lists expected first. Calling it with
   * (1000, 900) reads "expected 900, got 1000".
   */
  public AudioTimestampDiscontinuityException(long actualTimestampUs, long expectedTimestampUs) {
    super("Unexpected audio track timestamp discontinuity: expected " + expectedTimestampUs + ", got "
        + actualTimestampUs);
  }
}
