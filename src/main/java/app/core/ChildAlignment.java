/*
 * Holds an immutable description of how a child is aligned: a pixel offset, a fraction in 0..1
 * that can be switched on or off, and two flags for padding and baseline. The constructors check
 * the fraction. equals and hashCode compare all five fields. writeToParcel flattens the fields in
 * a fixed order for Parcelable transport.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChildAlignment implements Parcelable {
   public static final ChildAlignmentCreator CREATOR = new ChildAlignmentCreator();
   public final int offset;
   public final float fraction;
   public final boolean isFractionEnabled;
   public final boolean includePadding;
   public final boolean alignToBaseline;

   public ChildAlignment(final int offset, final float fraction, final boolean isFractionEnabled, final boolean includePadding, final boolean alignToBaseline) {
      this.offset = offset;
      this.fraction = fraction;
      this.isFractionEnabled = isFractionEnabled;
      this.includePadding = includePadding;
      this.alignToBaseline = alignToBaseline;
      // The negated comparisons also reject NaN, because every comparison with NaN is false. -0.0F
      // passes, because it compares equal to 0.0F.
      if (!(0.0F <= fraction) || !(fraction <= 1.0F)) {
         Checks.illegalArgument("fraction must be a value between 0f and 1f");
         throw null;
      }
   }

   // Set bits in defaultsMask select the default fraction (0.5) and the default isFractionEnabled (true).
   public ChildAlignment(int offset, float fraction, boolean isFractionEnabled, int defaultsMask) {
      // includePadding and alignToBaseline are always false here. Example: fraction 0.9F,
      // isFractionEnabled false and mask 6 give fraction 0.5F and isFractionEnabled true, while
      // mask 0 keeps both arguments as given.
      this(offset, (defaultsMask & 2) != 0 ? 0.5F : fraction, (defaultsMask & 4) != 0 ? true : isFractionEnabled, false, false);
   }

   public final float getFraction() {
      return this.fraction;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   public final boolean isIncludePadding() {
      return this.includePadding;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChildAlignment)) {
         return false;
      } else {
         ChildAlignment that = (ChildAlignment)other;
         if (this.offset != that.offset) {
            return false;
         } else if (Float.compare(this.fraction, that.fraction) != 0) {
            return false;
         } else if (this.isFractionEnabled != that.isFractionEnabled) {
            return false;
         } else if (this.includePadding != that.includePadding) {
            return false;
         } else {
            return this.alignToBaseline == that.alignToBaseline;
         }
      }
   }

   public final int getOffset() {
      return this.offset;
   }

   public final boolean isFractionEnabled() {
      return this.isFractionEnabled;
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with the multiplier 31, using 1231 for true and 1237
      // for false as Boolean.hashCode does. Example: offset 0, fraction 0.0F and all flags false
      // give (1237*31+1237)*31+1237 = 1228341.
      int result = this.offset;
      result = (result * 31 + Float.floatToIntBits(this.fraction)) * 31;
      int flagHash;
      if (this.isFractionEnabled) {
         flagHash = 1231;
      } else {
         flagHash = 1237;
      }

      result = (result + flagHash) * 31;
      if (this.includePadding) {
         flagHash = 1231;
      } else {
         flagHash = 1237;
      }

      result = (result + flagHash) * 31;
      if (this.alignToBaseline) {
         flagHash = 1231;
      } else {
         flagHash = 1237;
      }

      return result + flagHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ChildAlignment(offset=");
      builder.append(this.offset);
      builder.append(", fraction=");
      builder.append(this.fraction);
      builder.append(", isFractionEnabled=");
      // Shared helpers write the remaining flags, their labels and the closing parenthesis.
      KeyNames.appendBooleans(builder, this.isFractionEnabled, ", includePadding=", this.includePadding, ", alignToBaseline=");
      return HashUtils.appendAndBuild(builder, this.alignToBaseline, ")");
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Anything reading this parcel must take an int, a float and three bytes, in exactly this
      // order, with each byte 1 for true and 0 for false.
      parcel.writeInt(this.offset);
      parcel.writeFloat(this.fraction);
      byte value;
      if (this.isFractionEnabled) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeByte(value);
      if (this.includePadding) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeByte(value);
      value = (byte)0;
      if (this.alignToBaseline) {
         value = (byte)1;
      }

      parcel.writeByte(value);
   }
}
