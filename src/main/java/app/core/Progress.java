/*
 * Value object for one launch-progress report (phase, progress count, message and optional game
 * id), with equality, hashing and a text form over all four fields.
 */
package app.core;

public final class Progress implements ProgressInfo {
   public final LaunchPhase phase;
   public final int progress;
   public final String message;
   public final String gameId;

   /**
    * Arguments come in the order progress, message, gameId, phase, which differs from the field
    * order.
    */
   public Progress(int progress, String message, String gameId, LaunchPhase phase) {
    this.phase = phase;
    this.progress = progress;
    this.message = message;
    this.gameId = gameId;
   }

   @Override
   public final boolean equals(Object other) {
    // message is compared with equals on this side, so it is expected to be non-null; gameId goes
    // through ObjectUtils.areEqual and may be null.
    if (this != other && (!(other instanceof Progress) || this.phase != ((Progress)other).phase || this.progress != ((Progress)other).progress || !this.message.equals(((Progress)other).message) || !ObjectUtils.areEqual(this.gameId, ((Progress)other).gameId))) {
      return false;
    } else {
      return true;
    }
   }

   @Override
   public final int hashCode() {
    // phase must be non-null, and a null gameId adds 0 to the hash.
    int result = (this.phase.hashCode() * 31 + this.progress) * 31;
    int messageHash = HashUtils.mixHash(this.message, result, 31);
    String gameId = this.gameId;
    int gameIdHash;
    if (gameId == null) {
     gameIdHash = 0;
    } else {
     gameIdHash = gameId.hashCode();
    }

    return messageHash + gameIdHash;
   }

   @Override
   public final String toString() {
    LaunchPhase phase = this.phase;
    int progress = this.progress;
    String message = this.message;
    String gameId = this.gameId;
    StringBuilder builder = new StringBuilder();
    builder.append("Progress(phase=");
    builder.append(phase);
    builder.append(", progress=");
    builder.append(progress);
    builder.append(", message=");
    builder.append(message);
    builder.append(", gameId=");
    builder.append(gameId);
    builder.append(')');
    return builder.toString();
   }
}
