/*
 * Checked IOException whose message and code come from one int. The constructor builds the message
 * through reasonName and keeps the raw value in reason.
 */
package app.core;

import java.io.IOException;

/**
 * Clipping bounds that cannot be applied to a timeline. reason is 0 for a timeline with more
 * than one period, 1 for a start past 0 in a window that cannot seek, 2 for a start after the
 * end.
 */
public final class IllegalClippingException extends IOException {
    public static final int REASON_INVALID_PERIOD_COUNT = 0;
    public static final int REASON_NOT_SEEKABLE_TO_START = 1;
    public static final int REASON_START_EXCEEDS_END = 2;

    public final int reason;

    public IllegalClippingException(int reason) {
        super("Illegal clipping: " + reasonName(reason));
        this.reason = reason;
    }

    private static String reasonName(int reason) {
        switch (reason) {
            case REASON_INVALID_PERIOD_COUNT:
                return "invalid period count";
            case REASON_NOT_SEEKABLE_TO_START:
                return "not seekable to start";
            case REASON_START_EXCEEDS_END:
                return "start exceeds end";
            // Values other than 0, 1 and 2 are still accepted: the message then reads unknown
            // while reason keeps the number, so 7 gives "Illegal clipping: unknown".
            default:
                return "unknown";
        }
    }
}
