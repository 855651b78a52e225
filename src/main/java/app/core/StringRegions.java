/*
 * Thin front over StringUtils2 plus a few direct string helpers; trimming, blank checks and search
 * follow StringUtils2's rules.
 */
package app.core;

/** Kotlin-text style helpers: blank checks, trimming, region search. */
public final class StringRegions {
    private StringRegions() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        // Unlike isBlank, whitespace counts as content here, so " " gives false.
        return text == null || text.length() == 0;
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils2.trim(text);
    }

    /** Whether text contains needle, optionally ignoring case. */
    public static boolean contains(CharSequence text, CharSequence needle, boolean ignoreCase) {
        // Searches from index 0. An empty needle matches at 0, so it always gives true, with or
        // without ignoreCase.
        return StringUtils2.indexOf(text, needle.toString(), 0, ignoreCase) >= 0;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String join(String a, Object b) {
        return a + b;
    }

    /** The simple class name of a fully qualified name (the part after the last dot). */
    public static String sourceName(String className) {
        // For example "a.b.Cls" gives "Cls", and a name with no dot comes back whole.
        int dot = className.lastIndexOf('.');
        return dot >= 0 ? className.substring(dot + 1) : className;
    }
}
