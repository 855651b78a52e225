/*
 * Holds two unrelated helpers. The first probes whether a telephony display-info callback can be
 * registered by registering it and unregistering it at once, and reports failure to the listener.
 * The second returns a typeface whose weight reflects the user's font weight adjustment on Android
 * 12 and later; otherwise it returns null.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Telephony callback probe and font weight adjustment helpers.
 */
public abstract class SystemCompat {

  public static void probeTelephonyCallback(Context context, NetworkStateMonitor listener) {
    try {
      TelephonyManager manager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      DisplayInfoCallback callback = new DisplayInfoCallback(listener);
      // Registration is undone immediately, so the probe only tests whether it succeeds. A null
      // manager also ends up in the catch as a NullPointerException.
      manager.registerTelephonyCallback(context.getMainExecutor(), callback);
      manager.unregisterTelephonyCallback(callback);
    } catch (RuntimeException e) {
      // A failed registration is reported to the listener as state 5.
      NetworkStateMonitor.updateState(listener, 5);
    }
  }

  public static Typeface adjustTypefaceWeight(Context context, Typeface input) {
    Configuration configuration = context.getResources().getConfiguration();
    // fontWeightAdjustment exists only from API 31, so older versions get null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      return null;
    }
    int fontWeightAdjustment = configuration.fontWeightAdjustment;
    // Integer.MAX_VALUE marks an undefined adjustment and 0 means no change; both return null,
    // meaning no adjusted typeface.
    if (fontWeightAdjustment != Integer.MAX_VALUE && fontWeightAdjustment != 0) {
      if (input == null) {
        return null;
      }
      // Example: weight 400 with an adjustment of 300 gives 700, while 900 plus 300 gives 1200,
      // which is clamped to 1000.
      int fontWeight = input.getWeight() + configuration.fontWeightAdjustment;
      // Clamp to the valid weight range 1..1000.
      if (fontWeight < 1) {
        fontWeight = 1;
      } else if (fontWeight > 1000) {
        fontWeight = 1000;
      }
      return Typeface.create(input, fontWeight, input.isItalic());
    }
    return null;
  }
}
