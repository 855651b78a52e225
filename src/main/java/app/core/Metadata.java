/*
 * Bundles an array of media metadata entries with a presentation time, and can be written to and
 * rebuilt from a Parcel. appendEntries and appendMetadata return a new object with the same time
 * and leave this one unchanged. The value -9223372036854775807L marks the time as absent: the
 * entry-only constructors use it, and toString leaves it out.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata.Entry;
import androidx.media3.common.util.Util;

import java.util.Arrays;
import java.util.List;

public final class Metadata implements Parcelable {
    /**
     * The constructor stores the array it is given, so later writes to that array by the caller
     * show through here.
     */
    public final Entry[] entries;
    public final long presentationTimeUs;

    @Override
    public final int describeContents() { return 0; }

    public final Metadata appendMetadata(Metadata other) {
        // A null other returns this unchanged. Otherwise only other's entries are added, and its
        // presentation time is dropped.
        return other == null ? this : appendEntries(other.entries);
    }

    public final Metadata appendEntries(Entry... extraEntries) {
        // With nothing to add, the same instance comes back. For example, two entries plus one
        // extra give a new three-entry array with the extra last.
        if (extraEntries.length == 0) return this;
        int i = Util.SDK_INT;
        Entry[] a = this.entries;
        Object copy = Arrays.copyOf(a, a.length + extraEntries.length);
        System.arraycopy(extraEntries, 0, copy, a.length, extraEntries.length);
        return new Metadata(presentationTimeUs, (Entry[]) copy);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                Class cls = other.getClass();
                Class constructor = Metadata.class;

                if (constructor == cls) {
                    Metadata other2 = (Metadata) other;
                    // Entries are compared in order, element by element, with equals.
                    if (Arrays.equals(this.entries, other2.entries) && this.presentationTimeUs == other2.presentationTimeUs) {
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
        int hashCode = Arrays.hashCode(entries) * 31;
        long j = presentationTimeUs;
        return ProfileUtils.hashLong(j)  + hashCode;
    }

    @Override
    public String toString() {
        long presentationTimeUs = this.presentationTimeUs;
        String presentationTimeUsSuffix = "";
        if (presentationTimeUs != -9223372036854775807L) {
            presentationTimeUsSuffix = ", presentationTimeUs=" + presentationTimeUs;
        }
        return "entries=" + Arrays.toString(entries) + presentationTimeUsSuffix;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Entry[] descriptorBaseArr = entries;
        // Writes the count, then each entry as a Parcelable, then the time. The Parcel constructor
        // reads in this same order, so the two must change together.
        parcel.writeInt(descriptorBaseArr.length);
        for (Entry descriptorBase : descriptorBaseArr) {
            parcel.writeParcelable(descriptorBase, 0);
        }
        parcel.writeLong(presentationTimeUs);
    }

    public Metadata(Entry... descriptors) {
        this(-9223372036854775807L, descriptors);
    }

    /**
     * Every list element must be an Entry, or toArray throws ArrayStoreException.
     */
    public Metadata(List descriptors) {
        this((Entry[]) descriptors.toArray(new Entry[0]));
    }

    public Metadata(long bestEffortSampleTimeUs, Entry... descriptors) {
        this.presentationTimeUs = bestEffortSampleTimeUs;
        this.entries = descriptors;
    }

    public Metadata(Parcel parcel) {
        this.entries = new Entry[parcel.readInt()];
        int i = 0;
        while (true) {
            Entry[] descriptorBaseArr = this.entries;
            if (i >= descriptorBaseArr.length) {
                this.presentationTimeUs = parcel.readLong();
                return;
            } else {
                // Each entry is read with the Entry interface's class loader, which must be able
                // to load every concrete entry class stored.
                descriptorBaseArr[i] = (Entry) parcel.readParcelable(Entry.class.getClassLoader());
                i++;
            }
        }
    }

    public static final Parcelable.Creator<Metadata> CREATOR = new ParcelCreators(2);
}
