/*
 * Static helpers that append four pieces to a StringBuilder in order, for building toString text.
 */
package app.core;

/**
 * Appends "value, name=value, name=" runs for toString methods.
 */
public final class KeyNames {
    private KeyNames() {
    }

    /**
     * No separators are added here; callers pass names that already carry them, e.g. ("1", ", b=",
     * "2", ", c=") appends 1, b=2, c=.
     */
    public static void appendParts(StringBuilder sb, String first, String secondName, String second, String thirdName) {
        sb.append(first);
        sb.append(secondName);
        sb.append(second);
        sb.append(thirdName);
    }

    /**
     * Booleans are appended as true or false.
     */
    public static void appendBooleans(StringBuilder sb, boolean first, String secondName, boolean second, String thirdName) {
        sb.append(first);
        sb.append(secondName);
        sb.append(second);
        sb.append(thirdName);
    }
}
