/*
 * Reads a ByteBuffer as an InputStream, moving the buffer's own position as bytes are consumed.
 * mark() records the current position and reset() restores it. Reads, skips and resets all act on
 * the shared buffer, so other users of that buffer see the same position.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
  /**
   * -1 means no mark has been set; reset() checks for it.
   */
  public int markPosition = -1;
  public final ByteBuffer buffer;

  public ByteBufferInputStream(ByteBuffer byteBuffer) {
    this.buffer = byteBuffer;
  }

  @Override // java.io.InputStream
  public final int available() {
    return this.buffer.remaining();
  }

  @Override // java.io.InputStream
  public final synchronized void mark(int i) {
    // The read limit is ignored; the mark stays valid for any number of bytes read.
    this.markPosition = this.buffer.position();
  }

  @Override // java.io.InputStream
  public final boolean markSupported() {
    return true;
  }

  @Override // java.io.InputStream
  public final int read() {
    ByteBuffer byteBuffer = this.buffer;
    if (!byteBuffer.hasRemaining()) {
      return -1;
    }
    // Masking with 255 turns the signed byte into 0..255, so byte -1 reads as 255 and is not
    // confused with end of stream.
    return byteBuffer.get() & 255;
  }

  @Override // java.io.InputStream
  public final synchronized void reset() throws IOException {
    int i = this.markPosition;
    if (i == -1) {
      throw new IOException("Cannot reset to unset mark position");
    }
    ((Buffer) this.buffer).position(i);
  }

  @Override // java.io.InputStream
  public final long skip(long count) {
    ByteBuffer byteBuffer = this.buffer;
    if (!byteBuffer.hasRemaining()) {
      // Returns -1 when nothing remains.
      return -1L;
    }
    // The skip is clamped to what remains: with 10 bytes left, skip(25) moves the position to the
    // limit and returns 10.
    long min = Math.min(count, byteBuffer.remaining());
    int i = (int) min;
    ByteBuffer byteBuffer2 = this.buffer;
    ((Buffer) byteBuffer2).position(byteBuffer2.position() + i);
    return min;
  }

  @Override // java.io.InputStream
  public final int read(byte[] bArr, int i, int i2) {
    ByteBuffer byteBuffer = this.buffer;
    if (!byteBuffer.hasRemaining()) {
      return -1;
    }
    // Copies at most the remaining bytes: with 4 left, a request for 16 copies 4 and returns 4.
    int min = Math.min(i2, byteBuffer.remaining());
    this.buffer.get(bArr, i, min);
    return min;
  }
}
