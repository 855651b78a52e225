/*
 * Keeps an insertion-ordered map of RegistryEntry values, guarded by LOCK, and looks entries up by
 * id after StringUtils2.trim. It also turns decimal strings into a plain canonical form. Both
 * static methods throw for a null argument and deal with input that is empty after trimming before
 * doing any other work.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedHashMap;

public abstract class Registry {
    public static final Object LOCK = new Object();
    public static final LinkedHashMap ENTRIES = new LinkedHashMap();

    public static RegistryEntry getEntry(String id) {
        // A null id throws NullPointerException here.
        id.getClass();
        String key = StringUtils2.trim(id).toString();
        // An id that is empty after trimming returns null without taking the lock.
        if (key.length() == 0) {
            return null;
        }
        // Every map access takes LOCK because the map itself is not synchronized.
        synchronized (LOCK) {
            return (RegistryEntry)ENTRIES.get(key);
        }
    }

    public static boolean isEmpty() {
        synchronized (LOCK) {
            return ENTRIES.isEmpty();
        }
    }

    public static String normalizeDecimal(String value) {
        value.getClass();
        String s = StringUtils2.trim(value).toString();
        Object result;
        if (s.length() == 0) {
            result = s;
        } else {
            try {
                BigDecimal bigDecimal = new BigDecimal(s);
                // Zero of any scale, such as 0.000, becomes plain 0. Other values lose trailing
                // zeros, so 1.500 gives 1.5, and 1E+3 prints as 1000 through toPlainString.
                BigDecimal normalized = bigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : bigDecimal.stripTrailingZeros();
                Object plain = normalized.toPlainString();
                result = plain;
            } catch (Throwable throwable) {
                result = new Failure2(throwable);
            }
            // Falls back to the trimmed input when it is not a valid number.
            if (result instanceof Failure2) {
                result = s;
            }
            return (String)result;
        }
        return (String)result;
    }
}
