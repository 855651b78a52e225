/*
 * A singleton action marker; every instance compares equal and shares one fixed hash and name.
 */
package app.core;

public final class PrepHeroAndForwardAction extends ColorUtils2 {
   public static final PrepHeroAndForwardAction INSTANCE = new PrepHeroAndForwardAction();

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PrepHeroAndForwardAction)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -49942436;
   }

   public String toString() {
      return "PrepHeroAndForward";
   }
}
