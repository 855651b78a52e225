/*
 * Holds textRes, a visibility flag and optional remaining minutes as an immutable value. Equality,
 * hashing and the string form all use all three fields.
 */
package app.core;

public final class GameDetailMemberStatusState {
   public final Integer textRes;
   public final boolean visible;
   public final Integer remainingMinutes;

   public GameDetailMemberStatusState(final Integer textRes, final boolean visible, final Integer remainingMinutes) {
      this.textRes = textRes;
      this.visible = visible;
      this.remainingMinutes = remainingMinutes;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof GameDetailMemberStatusState) {
            GameDetailMemberStatusState that = (GameDetailMemberStatusState)other;
            if (ObjectUtils.areEqual(this.textRes, that.textRes) && this.visible == that.visible && ObjectUtils.areEqual(this.remainingMinutes, that.remainingMinutes)) {
               result = true;
            } else {
               result = false;
            }
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      Integer textRes = this.textRes;
      int textHash;
      // A null field hashes as 0, and visible uses 1231 or 1237 as Boolean.hashCode does. Example:
      // textRes null, visible false and remainingMinutes null give (0*31+1237)*31+0 = 38347.
      if (textRes == null) {
         textHash = 0;
      } else {
         textHash = textRes.hashCode();
      }

      int visibleHash;
      if (this.visible) {
         visibleHash = 1231;
      } else {
         visibleHash = 1237;
      }

      int result = (textHash * 31 + visibleHash) * 31;
      Integer remaining = this.remainingMinutes;
      int remainingHash = 0;
      if (remaining != null) {
         remainingHash = remaining.hashCode();
      }

      return result + remainingHash;
   }

   @Override
   public final String toString() {
      // Null fields print as "null", because StringBuilder.append writes that for a null Integer.
      StringBuilder builder = new StringBuilder("GameDetailMemberStatusState(textRes=");
      builder.append(this.textRes);
      builder.append(", visible=");
      builder.append(this.visible);
      builder.append(", remainingMinutes=");
      builder.append(this.remainingMinutes);
      builder.append(")");
      return builder.toString();
   }
}
