/*
 * Gives one Parcelable.Creator for 29 numbered kinds, 0 to 28, plus a fallback, so a single class
 * can serve as the CREATOR for each of those types. createFromParcel mostly delegates to each
 * type's own CREATOR, while a few kinds read their fields directly or call a Parcel constructor.
 * newArray returns an array typed for the same kind, so callers that cast it to that element type
 * do not fail.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

import androidx.media3.extractor.metadata.flac.PictureFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.metadata.mp4.SmtaMetadataEntry;
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand;
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand;
import androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand;

import java.util.Arrays;

/**
 * One Creator for many parcelable types, selected by kind. Both switches must map the same number
 * to the same type. Unknown kinds fall back to UrlLinkFrame in both.
 */
public final class ParcelCreators implements Parcelable.Creator {
   /**
    * Fixed at construction, so an instance always builds and allocates the same type.
    */
   public final int kind;

   public ParcelCreators(int i) {
      this.kind = i;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Every branch, the default included, assigns token before it is returned.
      Object token = null;
      switch(this.kind) {
         case 0:
            // Delegating kinds hand the parcel to the type's own CREATOR, so the parcel layout is
            // whatever that type writes; this class only picks which reader runs.
            token = MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
            break;
         case 1:
            token = MediaSessionCompat.Token.CREATOR.createFromParcel(parcel);
            break;
         case 2:
            // Metadata, LatLngPoint and Mp4Timestamp (kinds 2, 6 and 7) read themselves through
            // their Parcel constructors.
            token = new Metadata(parcel);
            break;
         case 3:
            token = androidx.media3.container.MdtaMetadataEntry.CREATOR.createFromParcel(parcel);
            break;
         case 4:
            token = androidx.media3.extractor.metadata.id3.MlltFrame.CREATOR.createFromParcel(parcel);
            break;
         case 5:
            token = androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata.CREATOR.createFromParcel(parcel);
            break;
         case 6:
            token = new LatLngPoint(parcel);
            break;
         case 7:
            token = new Mp4Timestamp(parcel);
            break;
         case 8:
            token = androidx.media3.extractor.metadata.id3.CommentFrame.CREATOR.createFromParcel(parcel);
            break;
         case 9:
            // ParcelImpl wraps a versioned parcelable and is read through its own creator.
            token = ParcelImpl.CREATOR.createFromParcel(parcel);
            break;
         case 10:
            token = ParcelableVolumeInfo.CREATOR.createFromParcel(parcel);
            break;
         case 11:
            token = PictureFrame.CREATOR.createFromParcel(parcel);
            break;
         case 12:
            token = PlaybackStateCompat.CREATOR.createFromParcel(parcel);
            break;
         case 13:
            token = androidx.media3.extractor.metadata.id3.PrivFrame.CREATOR.createFromParcel(parcel);
            break;
         case 14:
            token = androidx.media3.extractor.metadata.scte35.PrivateCommand.CREATOR.createFromParcel(parcel);
            break;
         case 15:
            token = RatingCompat.CREATOR.createFromParcel(parcel);
            break;
         case 16:
            token = androidx.media3.exoplayer.scheduler.Requirements.CREATOR.createFromParcel(parcel);
            break;
         case 17:
            ArrayList segments = new ArrayList<>();
            // readList rebuilds each element with the given class loader, which must be able to
            // see the Segment class; the filled list becomes the SlowMotionData.
            parcel.readList(segments, androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment.class.getClassLoader());
            token = new SlowMotionData(segments);
            break;
         case 18:
            // Java evaluates arguments left to right, so the parcel is read as long, long, then
            // int, matching Segment's start time, end time and speed divisor.
            token = new androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment(parcel.readLong(), parcel.readLong(), parcel.readInt());
            break;
         case 19:
            token = SmtaMetadataEntry.CREATOR.createFromParcel(parcel);
            break;
         case 20:
            token = androidx.media3.extractor.metadata.emsg.EventMessage.CREATOR.createFromParcel(parcel);
            break;
         case 21:
            token = SpliceInsertCommand.CREATOR.createFromParcel(parcel);
            break;
         case 22:
            // Nothing is read from the parcel for this kind, and a new instance is returned.
            token = new SpliceNullCommand();
            break;
         case 23:
            token = SpliceScheduleCommand.CREATOR.createFromParcel(parcel);
            break;
         case 24:
            token = androidx.media3.common.StreamKey.CREATOR.createFromParcel(parcel);
            break;
         case 25:
            token = androidx.media3.extractor.metadata.icy.IcyInfo.CREATOR.createFromParcel(parcel);
            break;
         case 26:
            token = androidx.media3.extractor.metadata.flac.VorbisComment.CREATOR.createFromParcel(parcel);
            break;
         case 27:
            String id = parcel.readString();
            // getClass() throws NullPointerException if the id was written as null, while the
            // description may stay null.
            id.getClass();
            String description = parcel.readString();
            String[] values = parcel.createStringArray();
            // The values array must also be non-null. Arrays.asList wraps it as a fixed-size list
            // backed by the array.
            values.getClass();
            token = new TextInformationFrame(id, description, Arrays.asList(values));
            break;
         case 28:
            // Two longs, read in argument order, build the command.
            token = new TimeSignalCommand(parcel.readLong(), parcel.readLong());
            break;
         default:
            token = androidx.media3.extractor.metadata.id3.UrlLinkFrame.CREATOR.createFromParcel(parcel);
      }

      return token;
   }

   @Override
   public final Object[] newArray(int i) {
      // Held as Object so each case can assign a differently typed array. Every one is an Object[]
      // subtype, so the final cast cannot fail.
      Object array;
      switch(this.kind) {
      case 0:
         array = new MediaSessionCompat.QueueItem[i];
         break;
      case 1:
         array = new MediaSessionCompat.Token[i];
         break;
      case 2:
         array = new Metadata[i];
         break;
      case 3:
         array = new androidx.media3.container.MdtaMetadataEntry[i];
         break;
      case 4:
         array = new androidx.media3.extractor.metadata.id3.MlltFrame[i];
         break;
      case 5:
         array = new androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata[i];
         break;
      case 6:
         array = new LatLngPoint[i];
         break;
      case 7:
         array = new Mp4Timestamp[i];
         break;
      case 8:
         array = new androidx.media3.extractor.metadata.id3.CommentFrame[i];
         break;
      case 9:
         array = new ParcelImpl[i];
         break;
      case 10:
         array = new ParcelableVolumeInfo[i];
         break;
      case 11:
         array = new PictureFrame[i];
         break;
      case 12:
         array = new PlaybackStateCompat[i];
         break;
      case 13:
         array = new androidx.media3.extractor.metadata.id3.PrivFrame[i];
         break;
      case 14:
         array = new androidx.media3.extractor.metadata.scte35.PrivateCommand[i];
         break;
      case 15:
         array = new RatingCompat[i];
         break;
      case 16:
         array = new androidx.media3.exoplayer.scheduler.Requirements[i];
         break;
      case 17:
         array = new SlowMotionData[i];
         break;
      case 18:
         array = new androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment[i];
         break;
      case 19:
         array = new SmtaMetadataEntry[i];
         break;
      case 20:
         array = new androidx.media3.extractor.metadata.emsg.EventMessage[i];
         break;
      case 21:
         array = new SpliceInsertCommand[i];
         break;
      case 22:
         array = new SpliceNullCommand[i];
         break;
      case 23:
         array = new SpliceScheduleCommand[i];
         break;
      case 24:
         array = new androidx.media3.common.StreamKey[i];
         break;
      case 25:
         array = new androidx.media3.extractor.metadata.icy.IcyInfo[i];
         break;
      case 26:
         array = new androidx.media3.extractor.metadata.flac.VorbisComment[i];
         break;
      case 27:
         array = new TextInformationFrame[i];
         break;
      case 28:
         array = new TimeSignalCommand[i];
         break;
      default:
         array = new androidx.media3.extractor.metadata.id3.UrlLinkFrame[i];
      }

      return (Object[])array;
   }
}
