/*
 * Orders objects by a fixed sequence of two comparators, and consults the second only when the
 * first reports a tie.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundOrdering extends ComparatorBase implements Serializable {
   /**
    * Consulted in array order; equality and hashing are based on the comparators themselves.
    */
   public final Comparator[] comparators;

   public CompoundOrdering(Comparator one, Comparator two) {
      this.comparators = new Comparator[]{one, two};
   }

   /**
    * Returns the first nonzero result. When every comparator returns 0 the objects tie, so a tie
    * on the first comparator lets the second decide.
    */
   @Override // java.util.Comparator
   public final int compare(Object left, Object right) {
      int index = 0;
      while (true) {
         Comparator[] comparatorArr = this.comparators;
         if (index >= comparatorArr.length) {
            return 0;
         }
         int compare = comparatorArr[index].compare(left, right);
         if (compare != 0) {
            return compare;
         }
         index++;
      }
   }

   @Override // java.lang.Object
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      // Two orderings are equal only when their comparators are equal pairwise and in the same
      // order.
      return (obj instanceof CompoundOrdering) && Arrays.equals(this.comparators, ((CompoundOrdering) obj).comparators);
   }

   @Override // java.lang.Object
   public final int hashCode() {
      return Arrays.hashCode(this.comparators);
   }

   @Override // java.lang.Object
   public final String toString() {
      // Renders the comparator array inside an Ordering.compound(...) wrapper.
      return HashUtils.appendAndBuild(new StringBuilder("Ordering.compound("), Arrays.toString(this.comparators), ")");
   }
}
