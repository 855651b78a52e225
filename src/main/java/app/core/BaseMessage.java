/*
 * IOException subclass for parse failures that records whether the input itself is bad and which
 * data type was being read. Both factories build the malformed media case.
 */
package app.core;

import java.io.IOException;

/**
 * A failure while parsing media data: whether the content itself is malformed, and the data type
 * being read (1 is media).
 */
public class BaseMessage extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public BaseMessage(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** A malformed container; the cause comes first, then the message. */
    public static BaseMessage malformed(Throwable cause, String message) {
        // Gives contentIsMalformed true and dataType 1; note the argument order differs from the
        // constructor.
        return new BaseMessage(message, cause, true, 1);
    }

    /** Same as {@link #malformed}: the container could not be read. */
    public static BaseMessage create(Throwable cause, String message) {
        return malformed(cause, message);
    }
}
