/*
 * Collects bytes for a LineReader and decodes them with that reader's charset.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class CharsetByteArrayStream extends ByteArrayOutputStream {
  public final LineReader reader;

  public CharsetByteArrayStream(LineReader reader, int i) {
    super(i);
    this.reader = reader;
  }

  @Override // java.io.ByteArrayOutputStream
  public final String toString() {
    // With bytes 'a','b',13 and count 3, the string is built from the first 2 bytes, giving "ab".
    // An empty buffer gives an empty string.
    int i = this.count;
    // drop a trailing carriage return
    if (i <= 0) {
      i = 0;
    } else if (this.buf[i - 1] == 13) {
      i--;
    }
    try {
      // The name comes from a Charset object, so the encoding exception is not expected and is
      // rethrown as an AssertionError.
      return new String(this.buf, 0, i, this.reader.charset.name());
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
