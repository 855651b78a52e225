/*
 * Finds a Locale's likely script subtag, choosing the route by API level. Below 21 it chains two
 * reflective libcore ICU string methods; from 21 to 23 it calls the reflective
 * addLikelySubtags(Locale); from 24 it uses android.icu ULocale. The static block resolves the
 * reflective methods once so each call only invokes them.
 */
package app.core;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class IcuCompat {
    public static Method getScriptMethod;
    public static Method addLikelySubtagsMethod;

    static {
        int sdk = Build.VERSION.SDK_INT;
        // Below 21, a failed lookup is logged and leaves both methods null, which makes
        // getLikelyScript return null.
        if (sdk < 21) {
            try {
                Class<?> cls = Class.forName("libcore.icu.ICU");
                getScriptMethod = cls.getMethod("getScript", String.class);
                addLikelySubtagsMethod = cls.getMethod("addLikelySubtags", String.class);
            } catch (Exception e) {
                getScriptMethod = null;
                addLikelySubtagsMethod = null;
                Log.w("ICUCompat", e);
            }
        } else if (sdk < 24) {
            try {
                addLikelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e2) {
                // From 21 to 23 a missing method fails class initialization instead of falling
                // back.
                throw new IllegalStateException(e2);
            }
        }
    }

    public static String getLikelyScript(Locale locale) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 24) {
            if (sdk >= 21) {
                try {
                    Locale result = (Locale) addLikelySubtagsMethod.invoke(null, new Object[]{locale});
                    return result.getScript();
                } catch (InvocationTargetException e) {
                    Log.w("ICUCompat", e);
                } catch (IllegalAccessException e2) {
                    Log.w("ICUCompat", e2);
                }
                // Reached only when invocation fails; the locale's own script may be an empty
                // string.
                return locale.getScript();
            }
            // The pre-21 path works on the string form, for example "en_US", which is expanded
            // first and then asked for its script.
            String lang = locale.toString();
            String val = null;
            if (addLikelySubtagsMethod != null) {
                try {
                    // If expansion fails, the unexpanded string is still passed on to getScript.
                    lang = (String) addLikelySubtagsMethod.invoke(null, new Object[]{lang});
                } catch (IllegalAccessException e3) {
                    Log.w("ICUCompat", e3);
                } catch (InvocationTargetException e4) {
                    Log.w("ICUCompat", e4);
                }
            }
            if (lang != null && getScriptMethod != null) {
                try {
                    val = (String) getScriptMethod.invoke(null, new Object[]{lang});
                } catch (IllegalAccessException e5) {
                    Log.w("ICUCompat", e5);
                } catch (InvocationTargetException e6) {
                    Log.w("ICUCompat", e6);
                }
            }
            // Null when getScript could not be found or its call threw.
            return val;
        }
        return android.icu.util.ULocale.addLikelySubtags(android.icu.util.ULocale.forLocale(locale)).getScript();
    }
}
