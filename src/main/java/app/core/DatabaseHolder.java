/*
 * Holds one of several unrelated payloads, chosen by the constructor: view references for three
 * screens, a DAO's database and insert adapter, a cached answer with its version, or a lobby music
 * player waiting to be freed. Only the fields of the instance's own use are set; the rest stay
 * null or false, and kind tells a reader which group applies. It also provides a static check that
 * explains why a class cannot be instantiated by reflection.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.view.View;

/**
 * Holder shared by several callers (R8-merged); kind says which use an instance serves.
 * View bindings: kind 1 the member-centre page (root, loading overlay, WebView container), kind 23
 * the detail action bar (root, secondary button, start button), kind 19 the control-slot QR
 * content (QR image, root frame).
 */
public final class DatabaseHolder {
    /**
     * Fixed at construction. For the view bindings it decides which fields the first and second
     * views went into.
     */
    public final int kind;
    /**
     * Typed as Object so one set of fields serves every binding kind.
     */
    public Object root;
    public Object overlayView;
    public Object containerView;
    public Object secondaryButton;
    public Object startButton;
    public Object image;
    public Object frame;

    /** kind 1: member page (first = loading overlay, second = WebView container); kind 23: action bar (first = secondary, second = start button). */
    public DatabaseHolder(View root, View first, View second, int kind) {
        this.kind = kind;
        this.root = root;
        // Only kinds 1 and 23 are accepted here. Any other kind fails at once rather than leaving
        // both views unset.
        switch (kind) {
            case 1:
                this.overlayView = first;
                this.containerView = second;
                break;
            case 23:
                this.secondaryButton = first;
                this.startButton = second;
                break;
            default:
                throw new IllegalArgumentException("DatabaseHolder view binding kind " + kind);
        }
    }

    /** kind 19: the QR slot content, whose root is the frame. */
    public DatabaseHolder(View image, int kind, View frame) {
        this.kind = kind;
        this.image = image;
        this.frame = frame;
        // root is the same frame, so code that reads root works for this kind as well.
        this.root = frame;
    }

    /** The database a DAO instance runs on; null for the view bindings. */
    public Object database;
    /** Insert adapter of a DAO instance; null for the view bindings. */
    public EntityInsertAdapter insertAdapter;

    /** kind 21: a cached answer and the provider version it was stored against. */
    public Object value;
    public Object version;
    /**
     * This can be true while value is null, so a stored null answer still counts as stored.
     */
    public boolean cached;

    public DatabaseHolder(int kind, boolean cached) {
        this.kind = kind;
        this.cached = cached;
    }

    /** Whether an answer has been stored. */
    public boolean hasValue() {
        // Example: cached false with value "x" gives true, and cached true with a null value also
        // gives true.
        return cached || value != null;
    }

    /** kind 0: DAO of the game_detail table (AppDatabase_Impl.gameTagDao). */
    public DatabaseHolder(AppDatabase_Impl database) {
        this.kind = 0;
        this.database = database;
        // The insert adapter is bound to the same database object this DAO runs on.
        this.insertAdapter = new EntityInsertAdapter(database, 3);
    }

    /** The lobby music player handed off for release, and the asset it played. */
    public MediaPlayer mediaPlayer;
    public AssetFileDescriptor descriptor;

    /** kind 2: a released lobby music player, to free off the main thread with {@link #release}. */
    public DatabaseHolder(MediaPlayer mediaPlayer, AssetFileDescriptor descriptor) {
        this.kind = 2;
        this.mediaPlayer = mediaPlayer;
        this.descriptor = descriptor;
    }

    /** Stops and frees the player, then closes its asset. */
    public final void release() throws IOException {
        // Each field is nulled before it is freed, so a second release skips both steps.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // Not started or already stopped; release below still frees it.
            }
            player.release();
        }
        AssetFileDescriptor fd = descriptor;
        descriptor = null;
        if (fd != null) {
            // The descriptor is closed after the player is freed, and an IOException from close
            // reaches the caller.
            fd.close();
        }
    }

    /** Why a class cannot be made without a constructor (interface or abstract class), or null when it can. */
    public static String nonInstantiableReason(Class cls) {
        // Only the class's own modifiers are checked. Interfaces are tested first because they
        // also carry the abstract modifier.
        int modifiers = cls.getModifiers();
        if (java.lang.reflect.Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + cls.getName();
        }
        if (java.lang.reflect.Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + cls.getName();
        }
        // Null lets the caller go on and create an instance.
        return null;
    }
}
