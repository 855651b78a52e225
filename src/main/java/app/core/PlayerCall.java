/*
 * Carries a player number and a kind into a generic invoke call, which forwards the matching
 * connect or disconnect event.
 */
package app.core;

/**
 * Bridge call for a player slot: kind 2 reports the player disconnected, any other kind connected.
 */
public final class PlayerCall implements EditorWriter {
    public final int playerNumber;
    public final int kind;

    public PlayerCall(int playerNumber, int kind) {
        this.playerNumber = playerNumber;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object target) {
        // The target must be a GameInputCallback; any other object throws ClassCastException.
        GameInputCallback callback = (GameInputCallback) target;
        if (kind == 2) {
            callback.onPlayerDisconnected(playerNumber);
        } else {
            callback.onPlayerConnected(playerNumber);
        }
        // The events have no result, so Unit is returned.
        return kotlin.Unit.INSTANCE;
    }
}
