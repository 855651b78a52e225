/*
 * An SCTE-35 time_signal command that holds a PTS and the matching playback position. A static
 * helper reads the splice time from a section, and writeToParcel stores both longs.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeSignalCommand extends androidx.media3.extractor.metadata.scte35.SpliceCommand {
   public static final Parcelable.Creator<TimeSignalCommand> CREATOR = new ParcelCreators(28);
   public final long ptsTime;
   public final long playbackPositionUs;

   public TimeSignalCommand(long ptsTime, long playbackPositionUs) {
      this.ptsTime = ptsTime;
      this.playbackPositionUs = playbackPositionUs;
   }

   /**
    * Reads one flag byte. When its top bit is set, its lowest bit and the next four bytes form a
    * 33-bit PTS; the adjustment is added and the sum wraps modulo 2^33. For flags 0x81, a zero int
    * and adjustment 5, the result is 2^32 + 5.
    */
   public static long parsePts(long ptsAdjustment, ParsableByteArray sectionReader) {
      long flags = sectionReader.readUnsignedByte();
      long ptsTime;
      if ((0x80L & flags) != 0) {
         // 33-bit PTS, shifted by the adjustment
         ptsTime = (ptsAdjustment + (((flags & 0x1L) << 32) | sectionReader.readUnsignedInt()) & 0x1ffffffffL);
      } else {
         // time not set
         ptsTime = -9223372036854775807L;
      }
      return ptsTime;
   }

   @Override // java.lang.Object
   public final String toString() {
      return "SCTE-35 TimeSignalCommand { ptsTime=" + this.ptsTime + ", playbackPositionUs= " + this.playbackPositionUs + " }";
   }

   @Override // android.os.Parcelable
   public final void writeToParcel(Parcel out, int flags) {
      out.writeLong(this.ptsTime);
      out.writeLong(this.playbackPositionUs);
   }
}
