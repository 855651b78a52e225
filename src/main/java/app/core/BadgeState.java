/*
 * Parcelable holder of badge appearance settings: colors, offsets, padding, margins, elevation,
 * alpha, size, visibility, locale and content description. A Parcel carries no field names, so the
 * Parcel constructor and writeToParcel must read and write the fields in the same order. The boxed
 * Integer, Boolean and Locale fields go through writeSerializable so that an unset (null) value
 * survives the round trip, while the primitive ints are written directly.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeState implements Parcelable {
    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BadgeState> CREATOR = new IndexedCreator(6);
    public Integer backgroundColorValue;
    public Integer badgeTextColorValue;
    public Integer horizontalOffsetValue;
    public Integer verticalOffsetValue;
    public Integer horizontalOffsetWithTextValue;
    public Integer verticalOffsetWithTextValue;
    public int num;
    public Integer maxNumberValue;
    public int number;
    public int transientValue;
    public CharSequence contentDescription;
    /**
     * Starts at 255; a restored instance takes the alpha stored in the parcel instead.
     */
    public int alpha = 255;
    public Integer horizontalPaddingValue;
    public Integer verticalPaddingValue;
    public Integer marginStartValue;
    public Integer marginEndValue;
    public Integer marginTopValue;
    public Integer marginBottomValue;
    public Integer elevationValue;
    public int width = -2;
    public int height = -2;
    /**
     * Visible by default, but the Parcel constructor replaces this with whatever was written, and
     * that value can be null.
     */
    public Boolean visible = Boolean.TRUE;
    public Locale locale;

    public BadgeState() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: num, the seven boxed color, offset and max
     * values, alpha, width, height, description, number, then padding, margins, elevation,
     * visibility and locale. Reordering one side without the other makes every later value read
     * wrongly.
     */
    public BadgeState(Parcel in) {
        this.num = in.readInt();
        this.backgroundColorValue = (Integer) in.readSerializable();
        this.badgeTextColorValue = (Integer) in.readSerializable();
        this.horizontalOffsetValue = (Integer) in.readSerializable();
        this.verticalOffsetValue = (Integer) in.readSerializable();
        this.horizontalOffsetWithTextValue = (Integer) in.readSerializable();
        this.verticalOffsetWithTextValue = (Integer) in.readSerializable();
        this.maxNumberValue = (Integer) in.readSerializable();
        this.alpha = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        // Comes back as a plain String, so any spans in the original CharSequence are lost.
        this.contentDescription = in.readString();
        this.number = in.readInt();
        this.horizontalPaddingValue = (Integer) in.readSerializable();
        this.verticalPaddingValue = (Integer) in.readSerializable();
        this.marginStartValue = (Integer) in.readSerializable();
        this.marginEndValue = (Integer) in.readSerializable();
        this.marginTopValue = (Integer) in.readSerializable();
        this.marginBottomValue = (Integer) in.readSerializable();
        this.elevationValue = (Integer) in.readSerializable();
        this.visible = (Boolean) in.readSerializable();
        this.locale = (Locale) in.readSerializable();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeSerializable(this.backgroundColorValue);
        dest.writeSerializable(this.badgeTextColorValue);
        dest.writeSerializable(this.horizontalOffsetValue);
        dest.writeSerializable(this.verticalOffsetValue);
        dest.writeSerializable(this.horizontalOffsetWithTextValue);
        dest.writeSerializable(this.verticalOffsetWithTextValue);
        dest.writeSerializable(this.maxNumberValue);
        dest.writeInt(this.alpha);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // Converts to String only when a description is present, so a missing one is written as
        // null instead of failing on toString.
        CharSequence charSequence = this.contentDescription;
        dest.writeString(charSequence == null ? null : charSequence.toString());
        dest.writeInt(this.number);
        dest.writeSerializable(this.horizontalPaddingValue);
        dest.writeSerializable(this.verticalPaddingValue);
        dest.writeSerializable(this.marginStartValue);
        dest.writeSerializable(this.marginEndValue);
        dest.writeSerializable(this.marginTopValue);
        dest.writeSerializable(this.marginBottomValue);
        dest.writeSerializable(this.elevationValue);
        dest.writeSerializable(this.visible);
        dest.writeSerializable(this.locale);
    }
}
