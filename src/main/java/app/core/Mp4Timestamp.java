/*
 * Holds creation time, modification time and timescale as a Media3 metadata entry that can be
 * written to a Parcel and read back. It carries no wrapped format or bytes and adds nothing to
 * MediaMetadata. Equality, hashing and the text form all use exactly these three longs.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class Mp4Timestamp implements Metadata.Entry {

    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    /**
     * The longs are read in the same order that writeToParcel writes them. Changing one order
     * without the other would silently swap the values.
     */
    public Mp4Timestamp(Parcel in) {
        this.creationTime = in.readLong();
        this.modificationTime = in.readLong();
        this.timescale = in.readLong();
    }

    @Override
    public Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder metadata) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mp4Timestamp)) {
            return false;
        }
        Mp4Timestamp other = (Mp4Timestamp) obj;
        return (creationTime == other.creationTime)
                && (modificationTime == other.modificationTime)
                && (timescale == other.timescale);
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the usual 17 seed and 31 multiplier, over the same
        // fields that equals compares.
        int result = 17;
        result = 31 * result + ProfileUtils.hashLong(creationTime);
        result = 31 * result + ProfileUtils.hashLong(modificationTime);
        result = 31 * result + ProfileUtils.hashLong(timescale);
        return result;
    }

    @Override
    public String toString() {
        return "Mp4Timestamp: creation time=" + creationTime
                + ", modification time=" + modificationTime
                + ", timescale=" + timescale;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (creation, modification, timescale) must match the Parcel constructor's
        // read order.
        dest.writeLong(creationTime);
        dest.writeLong(modificationTime);
        dest.writeLong(timescale);
    }

    public static final Parcelable.Creator<Mp4Timestamp> CREATOR =
            new ParcelCreators(7);
}
