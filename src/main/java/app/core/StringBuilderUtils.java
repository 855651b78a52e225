/*
 * Builds text from parts in argument order, in three shapes: String results, StringBuilder results
 * the caller keeps appending to, and void appends to a builder the caller passes. Many names share
 * one body. A null part is written as "null".
 */
package app.core;

/** StringBuilder shortcuts: the parts are appended in the order given. */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** The prefix followed by the key code, e.g. "KEY_" and 66 give "KEY_66". */
    public static String keyName(int keyCode, String prefix) {
        return prefix + keyCode;
    }

    /**
     * The builder starts from a, so a null a throws NullPointerException; the other parts may be
     * null. For example "w=", 3, ", h=", 4, "" start "w=3, h=4".
     */
    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Forwards to builderOf, so the null rule for a holds here too; newBuilder, start and
     * startLabeled do the same.
     */
    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    /**
     * A null a throws here as well; "id=", 42, ";" start "id=42;".
     */
    public static StringBuilder startBuilder(String a, long b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * Booleans append as true or false, so true, "/", false, "" add "true/false".
     */
    public static void appendBooleanPair(StringBuilder sb, boolean a, String b, boolean c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendStringPair(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /**
     * b appends in decimal with its sign: "n=", -3, ")" add "n=-3)". appendValue and appendLong
     * have the same body.
     */
    public static void appendParts(StringBuilder sb, String a, long b, String c) {
        sb.append(a).append(b).append(c);
    }

    public static void appendValue(StringBuilder sb, String a, long b, String c) {
        sb.append(a).append(b).append(c);
    }

    /** prefix followed by the number. */
    public static String joinNumber(int number, String prefix) {
        return prefix + number;
    }

    public static String join(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }

    public static StringBuilder newBuilder(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder start(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder startLabeled(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    /**
     * append(Object) writes each part's toString, so the parts may be of any type; appendLabeled,
     * appendPair and appendPairs share this body.
     */
    public static void appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendLabeled(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendPair(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendPairs(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendLong(StringBuilder sb, String a, long b, String c) {
        sb.append(a).append(b).append(c);
    }

    public static String join(String a, String b) {
        return a + b;
    }

    /** prefix, the index, then suffix, in a builder the caller goes on appending to. */
    public static StringBuilder formatWithIndex(int index, String prefix, String suffix) {
        // For example 3, "[", "]" give "[3]"; a null prefix throws, as in builderOf.
        return new StringBuilder(prefix).append(index).append(suffix);
    }

    /** prefix followed by the number. */
    public static String prefixInt(int number, String prefix) {
        return prefix + number;
    }

    /**
     * Unlike prefixInt, the prefix is the first argument: "v" and 10 give "v10".
     */
    public static String prefixLong(String prefix, long number) {
        return prefix + number;
    }

    public static String buildLabeledString(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder buildLabeledPair(String label, long value, String next) {
        return new StringBuilder(label).append(value).append(next);
    }

    /** prefix, the value, then suffix, in a builder the caller goes on appending to. */
    public static StringBuilder build(byte value, String prefix, String suffix) {
        // A byte appends as a signed decimal int, so (byte) 0xFF writes -1 and (byte) 100 writes
        // 100.
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The overload is picked by argument types: four Object parts land here, and a String, long,
     * String trio goes to the appendParts above.
     */
    public static void appendParts(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
