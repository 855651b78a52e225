/*
 * Stateless singleton whose instances all compare equal, share one fixed hash and print as
 * ForwardExisting.
 */
package app.core;

public final class ForwardExistingStrategy {

   public static final ForwardExistingStrategy INSTANCE = new ForwardExistingStrategy();

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else {
         return other instanceof ForwardExistingStrategy;
      }
   }

   @Override
   public final int hashCode() {
      // A constant hash agrees with equals, which treats every instance alike.
      return 207042540;
   }

   @Override
   public final String toString() {
      return "ForwardExisting";
   }
}
