/*
 * Immutable metadata entry that carries an integer control code and a URL string. It can be
 * parcelled and printed, but it adds nothing to MediaMetadata and wraps no other format or bytes.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class AitCommand implements Metadata.Entry {

    public static final Parcelable.Creator<AitCommand> CREATOR = new IndexedCreator(3);
    public final int controlCode;

    public final String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder builder) {
    }

    public AitCommand(int i, String str) {
        this.controlCode = i;
        this.url = str;
    }

    @Override
    public String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }

    /**
     * Writes url before controlCode, so any reader of this parcel must take the string first and
     * then the int.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }

    @Override
    public Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return null;
    }
}
