/*
 * Metadata entry holding a list of slow-motion segments. The constructor checks that no segment
 * starts before the previous one ends; touching or gapped segments pass. It wraps no other
 * metadata format and adds nothing to MediaMetadata. It parcels the segment list with writeList,
 * and equality and hashing delegate to that list.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment;

import java.util.ArrayList;

public final class SlowMotionData implements Metadata.Entry {

    public static final Parcelable.Creator<SlowMotionData> CREATOR = new ParcelCreators(17);

    public final ArrayList segments;

    public SlowMotionData(ArrayList segments) {
        this.segments = segments;
        boolean isEmpty = segments.isEmpty();
        boolean outOfOrder = false;
        if (!isEmpty) {
            // Example: [0,100] then [100,200] passes because 100 is not below 100. [0,100] then
            // [50,200] sets outOfOrder.
            long previousValue = ((Segment) segments.get(0)).endTimeMs;
            int i = 1;
            while (true) {
                if (i >= segments.size()) {
                    break;
                }
                if (((Segment) segments.get(i)).startTimeMs < previousValue) {
                    outOfOrder = true;
                    break;
                }
                previousValue = ((Segment) segments.get(i)).endTimeMs;
                i++;
            }
        }
        // An empty list skips the scan and passes the check as in order.
        Assertions2.checkArgument(!outOfOrder);
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotionData.class != obj.getClass()) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) obj).segments);
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
    }

    @Override
    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.segments);
    }
}
