/*
 * A media metadata entry holding a latitude and a longitude as floats. Values are range-checked
 * when built directly but not when read back from a Parcel. It wraps no other metadata format and
 * adds nothing to MediaMetadata. Equality requires the exact same class and equal coordinates.
 * writeToParcel writes latitude then longitude, the same order the Parcel constructor reads them.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class LatLngPoint implements Metadata.Entry {
    public final float latitude;
    public final float longitude;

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
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                Class cls = other.getClass();
                Class constructor = LatLngPoint.class;

                if (constructor == cls) {
                    LatLngPoint other2 = (LatLngPoint) other;
                    if (this.latitude == other2.latitude && this.longitude == other2.longitude) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            return false;

        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines both Float hash codes with the 31-multiplier pattern, latitude first.
        return Float.valueOf(this.longitude).hashCode() + ((Float.valueOf(this.latitude).hashCode() + 527) * 31);
    }

    @Override
    public final String toString() {
        return "xyz: latitude=" + this.latitude + ", longitude=" + this.longitude;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.latitude);
        parcel.writeFloat(this.longitude);
    }

    public LatLngPoint(float latitude, float longitude) {
        // The bounds are inclusive, so 90 and -180 pass. Any value outside them fails
        // checkArgument with the given message.
        Assertions2.checkArgument("Invalid latitude or longitude",
                latitude >= -90.0f && latitude <= 90.0f && longitude >= -180.0f && longitude <= 180.0f);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLngPoint(Parcel parcel) {
        this.latitude = parcel.readFloat();
        this.longitude = parcel.readFloat();
    }

    public static final Parcelable.Creator<LatLngPoint> CREATOR = new ParcelCreators(6);
}
