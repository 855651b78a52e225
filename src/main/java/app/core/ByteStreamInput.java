/*
 * Declares a ByteSource with read, peek and skip operations over a caller's buffer at an offset
 * and length, flagged allowEof variants returning booleans, and read position, peek position and
 * length reported as longs.
 */
package app.core;

public interface ByteStreamInput extends ByteSource {
    void resetPeekPosition();

    boolean readFully(byte[] target, int offset, int length, boolean allowEof);

    boolean peekFully(byte[] target, int offset, int length, boolean allowEof);

    void readFully(byte[] target, int offset, int length);

    void peekFully(int targetLength, byte[] target, int offset);

    int skip(int bytes);

    void advancePeekPosition(int bytes);

    void skipFully(int bytes);

    int peek(int targetLength, byte[] target, int offset);

    long getPosition();

    long getPeekPosition();

    long getLength();
}
