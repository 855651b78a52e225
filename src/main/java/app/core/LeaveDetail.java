/*
 * Value object naming the game being left, compared and hashed by gameId alone.
 */
package app.core;

public final class LeaveDetail implements AttachSource {
   public final String gameId;

   public LeaveDetail(String gameId) {
      // Rejects a null id at once with a NullPointerException, so equals and hashCode can rely on
      // gameId.
      gameId.getClass();
      this.gameId = gameId;
   }

   @Override // java.lang.Object
   public final boolean equals(Object obj) {
      if (this != obj) {
         return (obj instanceof LeaveDetail) && ObjectUtils.areEqual(this.gameId, ((LeaveDetail) obj).gameId);
      }
      return true;
   }

   @Override // java.lang.Object
   public final int hashCode() {
      return this.gameId.hashCode();
   }

   @Override // java.lang.Object
   public final String toString() {
      return ViewLogUtils.concatStrings("LeaveDetail(gameId=", this.gameId, ")");
   }
}
