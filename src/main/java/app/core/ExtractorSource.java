/*
 * Adapts a media3 ExtractorInput to the BaseMessage failure the Matroska block parser expects, so
 * the parser handles a single exception type. Both methods wrap failures the same way.
 */
package app.core;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Input a Matroska block parser reads from. A read failure is a BaseMessage; one that comes from
 * the underlying input (not from the content) is marked as not malformed.
 */
public interface ExtractorSource {
    void readFully(byte[] target, int offset, int length) throws BaseMessage;

    void skipFully(int length) throws BaseMessage;

    /** Reads from a media3 extractor input. */
    static ExtractorSource of(ExtractorInput input) {
        return new ExtractorSource() {
            @Override
            public void readFully(byte[] target, int offset, int length) throws BaseMessage {
                try {
                    input.readFully(target, offset, length);
                } catch (BaseMessage e) {
                    throw e;
                } catch (IOException e) {
                    // Any other I/O failure keeps its message and cause, and false marks it as not
                    // coming from malformed content.
                    throw new BaseMessage(e.getMessage(), e, false, 1);
                }
            }

            @Override
            public void skipFully(int length) throws BaseMessage {
                try {
                    input.skipFully(length);
                } catch (BaseMessage e) {
                    // Same pass-through as in readFully, so a skip failure carries the same
                    // markings.
                    throw e;
                } catch (IOException e) {
                    throw new BaseMessage(e.getMessage(), e, false, 1);
                }
            }
        };
    }
}
