/*
 * Caches the two toast illustrations for connected states in static volatile slots, keyed by the
 * ordinal of a ConnectionState's connected form. loadToastDrawable returns the cached drawable
 * when present; otherwise it decodes the resource picked by getToastIllustrationRes, logging and
 * returning null on failure. There is no lock, so concurrent first calls may each decode, and the
 * last write wins.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mivivia.android.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ToastArtCache {

    public static volatile Drawable miniProgramDrawable;
    public static volatile Drawable controllerDrawable;
    public static final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * The two states that have a cache slot.
     */
    public static final List<ConnectionState> preloadTypes = ListUtils.listOfArgs(new ConnectionState[] {
        ConnectionState.MINI_PROGRAM_CONNECTED, ConnectionState.MOTION_CONTROLLER_CONNECTED
    });

    public static Drawable loadToastDrawable(Context context, ConnectionState a2) {
        ConnectionState t = a2.toConnected();
        // ordinal 0 is the mini program art, ordinal 1 the motion controller art
        int ordinal = t.toConnected().ordinal();
        Drawable drawable;
        // Ordinals other than 0 and 1 have no slot, so they always reach the decode step, where
        // getToastIllustrationRes passes them to Checks.unsupported.
        if (ordinal != 0) {
            if (ordinal != 1) {
                drawable = null;
            } else {
                drawable = controllerDrawable;
            }
        } else {
            drawable = miniProgramDrawable;
        }
        if (drawable != null) {
            return drawable;
        }
        int res = getToastIllustrationRes(t);
        Object result;
        try {
            // Errors from ContextCompat.getDrawable are captured as a Failure2 value instead of
            // propagating, then logged below.
            result = ContextCompat.getDrawable(context, res);
        } catch (Throwable e) {
            result = new Failure2(e);
        }

        Throwable failure = ResultValue.exceptionOf(result);
        if (failure != null) {
            String simpleName = failure.getClass().getSimpleName();
            String message = failure.getMessage();
            Log.e("CtrlToastArt", "decode fail type=" + a2 + ": " + simpleName + ": " + message);
        }

        Drawable drawable1 = (Drawable) (result instanceof Failure2 ? null : result);
        // A null or failed decode is not cached, so the next call tries again.
        if (drawable1 == null) {
            return null;
        }
        int cacheSlot = a2.toConnected().ordinal();
        if (cacheSlot != 0) {
            if (cacheSlot == 1) {
                controllerDrawable = drawable1;
            }
        } else {
            miniProgramDrawable = drawable1;
        }
        return drawable1;
    }

    /**
     * Maps the connected form's ordinal to a drawable resource. Other ordinals go to
     * Checks.unsupported and return 0 if that call returns.
     */
    public static int getToastIllustrationRes(ConnectionState a1) {
        int ordinal = a1.toConnected().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return R.drawable.ill_controller_toast_motion;
            }
            Checks.unsupported(a1, "Unsupported toast illustration type=");
            return 0;
        }
        return R.drawable.ill_controller_toast_mini_program;
    }
}
