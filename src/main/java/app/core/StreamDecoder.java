/*
 * Contract for resetting, decoding indexed frames into subtitle results, and streaming bytes.
 */
package app.core;

public interface StreamDecoder {
   void reset();

   SubtitleResult decodeFrame(int index, byte[] data, int length);

   void feedBytes(byte[] data, int offset, int length, TimedFlag options, ValueConsumer output);
}
