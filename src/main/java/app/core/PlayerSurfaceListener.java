/*
 * Holds only the PlayerImpl that receives surfaces; it declares no callbacks itself.
 */
package app.core;

/** Listener of a shared video surface: the player the new surface is handed to. */
public final class PlayerSurfaceListener {
    public final PlayerImpl player;

    public PlayerSurfaceListener(PlayerImpl player) {
        this.player = player;
    }
}
