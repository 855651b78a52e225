/*
 * Pairs a lobby reference with a timestamp that can be changed, starting at 0.
 */
package app.core;

public final class TimestampHolder {
   public final LobbyRef lobby;
   public long timestamp;

   public TimestampHolder(LobbyRef lobby) {
      this.lobby = lobby;
   }
}
