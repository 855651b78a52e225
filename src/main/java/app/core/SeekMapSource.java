/*
 * Serves seek and position data for a stream in one of three shapes: FLAC metadata with a seek
 * table, an offset plus length, or a key with bytes and two positions. skip finds a seek point,
 * and read then reports that pending position once as an encoded negative value.
 */
package app.core;

import androidx.media3.extractor.FlacStreamMetadata;

public final class SeekMapSource implements StreamSource2 {
   public long offset;
   public long pending;
   public Object source;
   public Object data;

   public SeekMapSource(FlacStreamMetadata timeline, FlacStreamMetadata.SeekTable table) {
      this.source = timeline;
      this.data = table;
      // -1 in offset and pending means no value is set yet.
      this.offset = -1L;
      this.pending = -1L;
   }

   public SeekMapSource(int length, long start) {
      Assertions2.checkState(((FlacStreamMetadata)this.source) == null);
      this.offset = start;
      // pending is the end position; for example, start 100 and length 10 give 110.
      this.pending = start + (long)length;
   }

   public SeekMapSource(String key, byte[] bytes, long first, long second) {
      this.source = key;
      this.data = bytes;
      this.offset = first;
      this.pending = second;
   }

   @Override
   public final StreamSource timeout() {
      // Needs a set offset, so it fails for the seek-table constructor until offset is assigned.
      Assertions2.checkState(this.offset != -1L);
      FlacStreamMetadata timeline = (FlacStreamMetadata)this.source;
      long start = this.offset;
      return new SeekableSource(1, start, timeline);
   }

   @Override
   public final long read(ByteStreamInput input) {
      long value = this.pending;
      if (value >= 0L) {
         this.pending = -1L;
         // The pending value is returned once as -(value + 2), then cleared; for example, pending
         // 100 returns -102 and the next call returns -1.
         return -(value + 2L);
      } else {
         return -1L;
      }
   }

   @Override
   public final void skip(long position) {
      long[] table = ((FlacStreamMetadata.SeekTable)this.data).pointSampleNumbers;
      // Takes the sample number of the last seek point at or before position; with points {0,
      // 4096, 8192}, position 5000 gives 4096.
      long value = table[ArraySearch.binarySearchFloor(table, position, true)];
      this.pending = value;
   }
}
