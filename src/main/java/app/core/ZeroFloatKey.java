/*
 * Value-style key with no fields, whose equality and hash code rest only on the constant 0.0f.
 */
package app.core;

public final class ZeroFloatKey {
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other != null) {
            Class otherClass = other.getClass();
            Class ownClass = ZeroFloatKey.class;
            if (ownClass == otherClass) {
               // Compares the constant with itself, so this is always true and any two
               // ZeroFloatKey instances are equal.
               if (Float.compare(0.0F, 0.0F) == 0) {
                  return true;
               }

               return false;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Every instance gets the same hash, which matches equals treating all instances as equal.
      return Float.floatToIntBits(0.0F) + 16337;
   }
}
