/*
 * Value that marks player number playerNo as connected, compared and hashed by that number alone.
 */
package app.core;

public final class PlayerConnected implements PlayerId {
   public final int playerNo;

   public PlayerConnected(int playerNo) {
      this.playerNo = playerNo;
   }

   @Override // java.lang.Object
   public final boolean equals(Object obj) {
      if (this != obj) {
         return (obj instanceof PlayerConnected) && this.playerNo == ((PlayerConnected) obj).playerNo;
      }
      return true;
   }

   @Override // java.lang.Object
   public final int hashCode() {
      // The player number itself is the hash, which matches equality by playerNo.
      return this.playerNo;
   }

   @Override // java.lang.Object
   public final String toString() {
      return TextUtils2.joinWithNumber(this.playerNo, "Connected(playerNo=", ")");
   }
}
