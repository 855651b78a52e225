/*
 * Holds the lobby music player's objects and flags and tears them down in one place. reset first
 * clears the references and flags, then releases the MediaPlayer and closes the asset descriptor,
 * logging rather than throwing on failure. Once released is set, this class never clears it.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the lobby background music: the MediaPlayer playing the "bg.mp3" asset, its asset
 * descriptor and the play/prepared/released flags LobbyBgmController drives. Once released (or
 * reset after a failure) the player is not used again.
 */
public final class LobbyBgmPlayer {
    public final Object context;
    public Object player;
    public Object descriptor;
    /**
     * The flags are typed Object and cast to AtomicBoolean at each use.
     */
    public final Object playRequested = new AtomicBoolean(false);
    public final Object prepared = new AtomicBoolean(false);
    public final Object released = new AtomicBoolean(false);
    /** Playing at volume 0 while other sound has the focus. */
    public boolean ducked;
    /** Prepared players start silent when set. */
    public boolean muted;

    public LobbyBgmPlayer(Context context) {
        // Only the application context is kept, so this object never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /** Drops the player and descriptor and marks this instance released; nothing plays after. */
    public final void reset() {
        MediaPlayer mp = (MediaPlayer) this.player;
        AssetFileDescriptor afd = (AssetFileDescriptor) this.descriptor;
        // Locals capture the objects, and the fields are cleared before any release call, so the
        // fields never hold a released player.
        this.player = null;
        this.descriptor = null;
        ((AtomicBoolean) this.playRequested).set(false);
        ((AtomicBoolean) this.prepared).set(false);
        ((AtomicBoolean) this.released).set(true);
        this.ducked = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Throwable e) {
                Log.w("LobbyBgmPlayer", "release failed", e);
            }
        }
        if (afd != null) {
            try {
                afd.close();
            } catch (Throwable e) {
                Log.w("LobbyBgmPlayer", "descriptor close failed", e);
            }
        }
    }

    /** A MediaPlayer error ends the music for this process. */
    public final void handlePlaybackError() {
        // Same as reset: no retry is made and no fresh player is created.
        reset();
    }
}
