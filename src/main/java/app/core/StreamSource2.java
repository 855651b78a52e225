/*
 * Contract for a readable source with a timeout, reading and skipping.
 */
package app.core;

import java.io.EOFException;

public interface StreamSource2 {
    StreamSource timeout();

    long read(ByteStreamInput arg1) throws EOFException, BaseMessage;

    void skip(long arg1);
}
