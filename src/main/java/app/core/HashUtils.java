/*
 * Gathers small helpers for hash chains, string assembly, timing records, controller messages and
 * bundle keys. Most public methods delegate to combineHash, builderOf or a plain StringBuilder
 * append chain, so several names behave identically. The StringBuilder forms append onto the
 * builder they are given and return its whole text.
 */
package app.core;

import android.os.SystemClock;

/** Hash folding steps and small string-building helpers used by equals/hashCode/toString and logs. */
public final class HashUtils {
    /**
     * Holds only static helpers, so it has no instances.
     */
    private HashUtils() {
    }

    /** One step of a 31-based hash chain: (result + hash(value)) * multiplier. */
    public static int combineHash(Object value, int result, int multiplier) {
        // With a value hashing to 5, result 1 and multiplier 31: (1 + 5) * 31 = 186. A null value
        // adds 0, and int overflow wraps.
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int addHash(Object value, int result, int multiplier) {
        // Gives the same result as combineHash with the same arguments.
        return combineHash(value, result, multiplier);
    }

    public static int combine(Object value, int result, int multiplier) {
        // Gives the same result as combineHash with the same arguments.
        return combineHash(value, result, multiplier);
    }

    public static String concat(String a, Object b, String c, Object d, String e) {
        // String concatenation turns a null b or d into "null".
        return a + b + c + d + e;
    }

    /** Appends label, value and suffix in that order. */
    public static StringBuilder appendField(StringBuilder sb, String label, Object value, String suffix) {
        return sb.append(label).append(value).append(suffix);
    }

    /** first + a + second + b + third. */
    public static StringBuilder builderOf(String first, String second, int a, String third, int b) {
        StringBuilder sb = new StringBuilder(first);
        // The output order differs from the parameter order: builderOf("(x=", ", y=", 3, ")", 4)
        // gives "(x=3, y=4)".
        sb.append(a).append(second).append(b).append(third);
        return sb;
    }

    public static StringBuilder buildLog(String first, String second, int a, String third, int b) {
        // Gives the same result as builderOf.
        return builderOf(first, second, a, third, b);
    }

    public static StringBuilder buildCounts(String first, String second, int a, String third, int b) {
        // Gives the same result as builderOf.
        return builderOf(first, second, a, third, b);
    }

    /** Appends text when flag is set and returns the whole text. */
    public static String appendFlag(StringBuilder sb, boolean flag, String text) {
        if (flag) {
            sb.append(text);
        }
        // Returns the text with or without the appended part; sb is changed only when flag is
        // true.
        return sb.toString();
    }

    /** Records the time since start (elapsedRealtime ms) under name. */
    public static void recordElapsed(long start, ScrollTracker tracker, String name, String detail) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot make the recorded cost
        // negative.
        tracker.recordCost(name, SystemClock.elapsedRealtime() - start, detail);
    }

    public static void recordSince(long start, ScrollTracker tracker, String name, String detail) {
        // Gives the same result as recordElapsed.
        recordElapsed(start, tracker, name, detail);
    }

    /** One step of a hash chain over a string that must be non-null: (result + hash) * multiplier. */
    public static int mixHash(String value, int result, int multiplier) {
        // Unlike combineHash, a null value throws NullPointerException.
        return (result + value.hashCode()) * multiplier;
    }

    /**
     * Tells the game object about a controller event: the argument is the slot followed by the
     * device code, for example "0,33".
     */
    public static void logDeviceEvent(String code, byte slot, String gameObject, String method) {
        StringBuilder sb = new StringBuilder();
        // The cast makes the slot appear as a decimal number rather than a character; a negative
        // byte stays negative.
        sb.append((int) slot);
        // code goes right after the slot with nothing between, so the comma in "0,33" has to come
        // with code.
        sb.append(code);
        com.unity3d.player.UnityPlayer.UnitySendMessage(gameObject, method, sb.toString());
    }

    /** (result + hash(value)) * multiplier, with hash(null) = 0. */
    public static int hashField(Object value, int result, int multiplier) {
        // Gives the same result as combineHash.
        return combineHash(value, result, multiplier);
    }

    /** Bundle field keys: each id in base 36. */
    public static String[] keysOf(int... ids) {
        String[] keys = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Base 36 uses 0-9 then a-z: 35 gives "z" and 36 gives "10".
            keys[i] = Integer.toString(ids[i], Character.MAX_RADIX);
        }
        return keys;
    }

    /** Bundle field keys for the ids, which must all differ. */
    public static String[] requireDistinct(int... ids) {
        String[] keys = keysOf(ids);
        // Base-36 text is unique per int, so a duplicate key means a repeated id. The first repeat
        // throws, and nothing is returned.
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String key : keys) {
            if (!seen.add(key)) {
                throw new IllegalArgumentException("duplicate field key " + key);
            }
        }
        return keys;
    }

    /** Appends the parts in order and returns the text. */
    public static String appendClose(StringBuilder sb, Object value, String suffix) {
        // Behaves the same as build, finish and the three-argument appendAndBuild.
        return sb.append(value).append(suffix).toString();
    }

    public static String build(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object a, Object b, Object c) {
        // StringBuilder.append writes a null object as "null".
        return sb.append(a).append(b).append(c).toString();
    }

    public static String join(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    /** Appends a then b to sb and returns the whole text. */
    public static String buildString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends a then b to sb and returns the whole text. */
    public static String appendToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** Appends a then b to sb and returns the whole text. */
    public static String joinWithBuilder(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** (result + hash(value)) * multiplier, with hash(null) = 0. */
    public static int hashStep(Object value, int result, int multiplier) {
        return combineHash(value, result, multiplier);
    }

    /**
     * The ordinal of an enum constant stored as an int: the stored value is ordinal + 1, so that 0
     * can stand for null.
     */
    public static int ordinalOf(int value) {
        // A stored 3 gives ordinal 2; a stored 0 gives -1, which nameOf maps to "null".
        return value - 1;
    }

    /** Names of the constraint anchor types, in ordinal order (stored as ordinal + 1). */
    private static final String[] ANCHOR_TYPE_NAMES = {
            "NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"};

    /** The name of an anchor type stored as ordinal + 1; "null" for 0 or an unknown value. */
    public static String nameOf(int value) {
        int ordinal = ordinalOf(value);
        // A stored 2 gives LEFT; 0 and anything above 9 fall outside the table and give "null".
        return ordinal >= 0 && ordinal < ANCHOR_TYPE_NAMES.length ? ANCHOR_TYPE_NAMES[ordinal] : "null";
    }
}
