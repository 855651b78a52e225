/*
 * Stateless static helpers: integer clamping and radix checks, and colour and cursor-column
 * lookups that defer to ContextCompat and Room. It also has a game-control readiness check with a
 * companion that names the missing control. A lazily made main-thread Handler is the only shared
 * state.
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Number range helpers and colour lookups. */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return coerceIn(value, min, max);
    }

    /**
     * Throws when min > max; otherwise coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10)
     * returns 0.
     */
    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : Math.min(value, max);
    }

    /** Checks a radix for Integer.toString/parseInt and returns it. */
    public static int checkRadix(int radix) {
        // Valid radixes run from Character.MIN_RADIX (2) to Character.MAX_RADIX (36).
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /**
     * getColor, resolveColor and color all do the same ContextCompat lookup.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int color(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Index of the column, or -1 (Room's lookup, which also tries the back-quoted name). */
    public static int getColumnIndex(android.database.Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndex(cursor, name);
    }

    /**
     * Unlike getColumnIndex, Room's variant throws instead of returning -1 when the column is
     * missing.
     */
    public static int getColumnIndexOrThrow(android.database.Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static float coerceAtMost(float value, float max) {
        return Math.min(value, max);
    }

    /**
     * True when a control the game supports (tags, GameCapability values) is ready: a connected
     * phone for mini-program or phone-camera games, a motion controller for motion or mini-program
     * games.
     */
    public static boolean hasSelection(java.util.Set tags, CapabilityState caps) {
        // Example: tags {MOTION_CONTROLLER} with only a phone connected give false. Adding
        // MINI_PROGRAM to the tags makes it true, since a mini-program game accepts either
        // control.
        boolean phone = caps.hasWxPhone;
        boolean motion = caps.hasMotionController;
        return (tags.contains(GameCapability.MINI_PROGRAM) && (phone || motion))
                || (tags.contains(GameCapability.MOTION_CONTROLLER) && motion)
                || (tags.contains(GameCapability.PHONE_CAMERA) && phone);
    }

    /**
     * What the user still has to connect before a game with these capabilities (tags) can start,
     * or null when a supported control is ready ({@link #hasSelection}). It follows the detail
     * page's control guide: a camera-only game needs the camera app, a paired USB dongle waits
     * for its controller, a motion-only game needs a motion controller, the rest the mini program.
     */
    public static ControlRequirement findMissingRequirement(java.util.Set tags, CapabilityState caps) {
        if (hasSelection(tags, caps)) {
            return null;
        }
        boolean mini = tags.contains(GameCapability.MINI_PROGRAM);
        boolean motion = tags.contains(GameCapability.MOTION_CONTROLLER);
        boolean camera = tags.contains(GameCapability.PHONE_CAMERA);
        if (camera && !mini && !motion) {
            return ControlRequirement.PHONE_CAMERA_APP;
        }
        // Example: tags {MOTION_CONTROLLER, MINI_PROGRAM} with nothing connected and no dongle
        // give MINI_PROGRAM. With a paired dongle they give USB_DONGLE_PAIRING.
        if (motion) {
            if (caps.hasUsbDonglePaired) {
                return ControlRequirement.USB_DONGLE_PAIRING;
            }
            return mini ? ControlRequirement.MINI_PROGRAM : ControlRequirement.MOTION_CONTROLLER;
        }
        // Reached only without MOTION_CONTROLLER. Empty tags give OTHER, and non-empty tags
        // holding neither camera nor mini program also give MINI_PROGRAM.
        if (mini || !camera) {
            return tags.isEmpty() ? ControlRequirement.OTHER : ControlRequirement.MINI_PROGRAM;
        }
        return ControlRequirement.PHONE_CAMERA_APP;
    }

    private static volatile android.os.Handler mainThreadHandler;

    /** A handler on the main thread, made on first use. */
    public static android.os.Handler mainHandler() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // Handler. The second check under the lock keeps two threads from each making one.
        if (mainThreadHandler == null) {
            synchronized (MathUtils.class) {
                if (mainThreadHandler == null) {
                    mainThreadHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                }
            }
        }
        return mainThreadHandler;
    }
}
