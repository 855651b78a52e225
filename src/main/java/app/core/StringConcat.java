/*
 * Three joins in argument order: one returns a String, one starts a builder the caller keeps, and
 * one appends to a given builder.
 */
package app.core;

/** String building shortcuts; the parts are joined in the order given. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /**
     * A null a throws, since the StringBuilder constructor needs a string.
     */
    public static StringBuilder startWith(String a, long b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static void appendLong(StringBuilder sb, String a, long b, String c) {
        sb.append(a).append(b).append(c);
    }
}
