/*
 * Immutable pair of an int index and an arbitrary, possibly null, value, equal to another pair
 * only when both parts match.
 */
package app.core;

import androidx.annotation.Nullable;

public final class IndexedValue {
   public final int index;
   public final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   /**
    * Index times 31 plus the value's hash, with a null value counting as 0; e.g. index 2 with a
    * null value hashes to 62.
    */
   public int hashCode() {
      int result = this.index * 31;
      Object value = this.value;
      return result + (value != null ? value.hashCode() : 0);
   }

   public String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
   }

   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof IndexedValue)) {
         return false;
      }
      IndexedValue that = (IndexedValue) other;
      if (this.index != that.index) {
         return false;
      }
      return ObjectUtils.areEqual(this.value, that.value);
   }

}
