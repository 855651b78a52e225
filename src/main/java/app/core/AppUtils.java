/*
 * Static helpers for diagnostics, media and view timing. It writes one log line to both the
 * Android log and standard error, and reads the program clock base from a single MPEG transport
 * stream packet. It runs an action once a WebView has a nonzero size or two seconds have passed,
 * and parses numeric system properties with checks. whenLaidOut and cancelLayoutWait share three
 * Ref holders, so whichever of the layout listener or the timeout fires first runs the action and
 * removes the other. getIntProperty narrows getLongProperty to fixed bounds.
 */
package app.core;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import androidx.media3.common.util.ParsableByteArray;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class AppUtils {

	public static final void logDiag(String tag, String phase, String message) {
		// Throws NullPointerException on a null tag before anything is logged.
		tag.getClass();
		String line = "[" + tag + "] " + phase + " | " + message;
		Log.e("GameHubDiag", line);
		System.err.println("GameHubDiag " + line);
	}

	// Reads the 33-bit PCR base of a transport stream packet, or the unset time value.
	public static long readPcrTimestamp(ParsableByteArray reader, int packetStart, int pcrPid) {
		// The position is absolute, so any earlier reader position is discarded. The 5-byte
		// minimum covers the 4-byte header plus the adaptation field length byte.
		reader.setPosition(packetStart);
		if (reader.bytesLeft() < 5) {
			return -9223372036854775807L;
		}
		int header = reader.readInt();
		// Bit 0x800000 of the header is the transport error indicator, and packets with it set
		// yield no timestamp.
		if ((header & 0x800000) != 0) {
			return -9223372036854775807L;
		}
		// The 13-bit PID sits in the second and third header bytes. For header bytes 47 01 00 30,
		// the mask gives 0x010000 and the shift gives PID 256.
		int pid = (header & 0x1fff00) >> 8;
		if (pid != pcrPid) {
			return -9223372036854775807L;
		}
		// Requires the adaptation field flag (0x20), an adaptation field of at least 7 bytes, 7
		// bytes left after its length byte, and the PCR flag (0x10) in its flags byte.
		// Short-circuit order means each read happens only after the previous check passed.
		if ((header & 32) != 0 && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7
				&& (reader.readUnsignedByte() & 16) == 16) {
			byte[] pcrBytes = new byte[6];
			reader.readBytes(pcrBytes, 0, 6);
			// The 33-bit base spans the first four bytes plus the top bit of the fifth. The
			// remaining bits of the PCR field are not returned.
			return ((pcrBytes[0] & 0xffL) << 25)
					| ((pcrBytes[1] & 0xffL) << 17)
					| ((pcrBytes[2] & 0xffL) << 9)
					| ((pcrBytes[3] & 0xffL) << 1)
					| ((pcrBytes[4] & 0xffL) >> 7);
		}
		return -9223372036854775807L;
	}

	// Runs the action once the view has a size, or when the 2 s timeout fires.
	public static final void whenLaidOut(WebView target, Runnable action) {
		target.getClass();
		if (target.getWidth() > 0 && target.getHeight() > 0) {
			action.run();
			return;
		}

		// The Ref holders let each lambda reach the other one, which is assigned only after both
		// lambdas exist. The done flag makes the action run once.
		Ref.BooleanRef done = new Ref.BooleanRef();
		Ref.ObjectRef listenerHolder = new Ref.ObjectRef();
		Ref.ObjectRef timeoutHolder = new Ref.ObjectRef();

		timeoutHolder.element = (Runnable) () -> cancelLayoutWait(target, action, done, timeoutHolder, listenerHolder);
		listenerHolder.element = (ViewTreeObserver.OnGlobalLayoutListener) () -> {
			// Only a layout that gave the view a size ends the wait.
			if (target.getWidth() > 0 && target.getHeight() > 0) {
				cancelLayoutWait(target, action, done, timeoutHolder, listenerHolder);
			}
		};

		ViewTreeObserver observer = target.getViewTreeObserver();
		Object listenerValue = listenerHolder.element;
		if (listenerValue == null) {
			ObjectUtils.throwUninitializedProperty("listener");
			throw null;
		}
		observer.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listenerValue);

		Object timeoutValue = timeoutHolder.element;
		if (timeoutValue == null) {
			ObjectUtils.throwUninitializedProperty("timeout");
			throw null;
		}
		target.postDelayed((Runnable) timeoutValue, 2000L);
		// Requests a layout pass, so the listener gets a chance to fire before the timeout.
		target.requestLayout();
	}

	/**
	 * Whichever of the layout listener or the timeout calls first wins. The done flag makes any
	 * later call return at once, so the action runs once and the other trigger is removed. Both
	 * callers run on the view's UI thread, so the flag needs no locking.
	 */
	public static final void cancelLayoutWait(WebView target,
				   Runnable action,
				   Ref.BooleanRef done,
				   Ref.ObjectRef timeout,
				   Ref.ObjectRef listener) {
		if (done.element) {
			return;
		}
		done.element = true;

		Object timeoutValue = timeout.element;
		if (timeoutValue == null) {
			ObjectUtils.throwUninitializedProperty("timeout");
			throw null;
		}
		target.removeCallbacks((Runnable) timeoutValue);

		Object listenerValue = listener.element;
		if (listenerValue == null) {
			ObjectUtils.throwUninitializedProperty("listener");
			throw null;
		}
		ViewTreeObserver.OnGlobalLayoutListener cleanupListener =
				(ViewTreeObserver.OnGlobalLayoutListener) listenerValue;

		ViewTreeObserver observer = target.getViewTreeObserver();
		// A dead observer throws on removal, so the listener is removed only while the observer is
		// alive.
		if (observer.isAlive()) {
			observer.removeOnGlobalLayoutListener(cleanupListener);
		}
		action.run();
	}

	/**
	 * Returns defaultValue, without range checking it, when the property is unset or cannot be
	 * read. A set value must parse as a long and lie in minValue..maxValue inclusive, or
	 * IllegalStateException is thrown.
	 */
	public static final long getLongProperty(String key, long defaultValue, long minValue, long maxValue) {
		String propertyValue;
		try {
			propertyValue = System.getProperty(key);
		} catch (SecurityException unused) {
			propertyValue = null;
		}
		if (propertyValue == null) {
			return defaultValue;
		}

		Long number = StringsKt.toLongOrNull(propertyValue);
		if (number == null) {
			String message = ("System property '" + key + "' has unrecognized value '" + propertyValue + "'").toString();
			throw new IllegalStateException(message);
		}

		long parsed = number;
		if (minValue <= parsed && parsed <= maxValue) {
			return parsed;
		}
		StringBuilder messageBuilder = new StringBuilder("System property '" + key + "' should be in range " + minValue);
		StringBuilderUtils.appendParts(messageBuilder, "..", maxValue, ", but is '");
		String message = messageBuilder.append(parsed).append('\'').toString().toString();
		throw new IllegalStateException(message);
	}

	public static int getIntProperty(String key, int defaultValue, int flags) {
		long low = defaultValue;
		// Bit 8 of flags raises the upper bound to Integer.MAX_VALUE; otherwise the bound is
		// 2097150. The lower bound is 1, so a value of 3000000 throws with flags 0 but is returned
		// with flags 8.
		long high = (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150L;
		int longValue = (int) getLongProperty(key, low, 1L, high);
		return longValue;
	}
}
