/*
 * String helpers in the style of Kotlin's text functions, working on any CharSequence. Whitespace
 * means Character.isWhitespace, and search compares exact chars unless ignoreCase is set.
 * StringRegions and StringsExt forward their trim, isBlank and search here.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Kotlin-text style string helpers. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Drops leading and trailing whitespace (Character.isWhitespace). */
    public static CharSequence trim(CharSequence text) {
        // One loop walks inward from both ends: start first moves past leading whitespace, then,
        // once startFound is set, end moves back past trailing whitespace.
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean blank = Character.isWhitespace(text.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!blank) {
                break;
            } else {
                end--;
            }
        }
        // "  ab " stops at start 2 and end 3, giving "ab". For all-whitespace text, start passes
        // end and the result is empty; empty text skips the loop and also gives empty.
        return text.subSequence(start, end + 1);
    }

    public static boolean isBlank(CharSequence text) {
        // Both null and empty text count as blank.
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(CharSequence text, char c) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return true;
            }
        }
        return false;
    }

    public static int indexOf(CharSequence text, String needle, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            // Case-sensitive path: a negative startIndex is treated as 0, and String.indexOf does
            // the rest.
            return text.toString().indexOf(needle, Math.max(0, startIndex));
        }
        // Tries each start up to last: 5 chars of text and a 2-char needle try 0 to 3. A needle
        // longer than the text makes last negative, so nothing is tried and the result is -1.
        int last = text.length() - needle.length();
        for (int i = Math.max(0, startIndex); i <= last; i++) {
            if (text.toString().regionMatches(true, i, needle, 0, needle.length())) {
                return i;
            }
        }
        return -1;
    }

    public static String removePrefix(String text, String prefix) {
        // Removes the prefix only once, so "aab" with "a" gives "ab".
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static String trimEnd(String text, char c) {
        int end = text.length();
        // Drops every trailing c: "a//" with '/' gives "a", and text made only of c gives "".
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Splits at any of the delimiters; defaultsMask is the Kotlin default-argument mask. */
    public static List<String> split(CharSequence text, char[] delimiters, int defaultsMask) {
        // Each delimiter char ends a part, and the last part is always added. So "a,,b" with ','
        // gives a, "", b; "a," gives a, ""; and "" gives one empty part.
        List<String> parts = new ArrayList<>();
        int from = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            for (char d : delimiters) {
                if (ch == d) {
                    parts.add(text.subSequence(from, i).toString());
                    from = i + 1;
                    break;
                }
            }
        }
        parts.add(text.subSequence(from, text.length()).toString());
        return parts;
    }

    /** Whether text contains other, optionally ignoring case. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        String haystack = text.toString();
        String needle = other.toString();
        if (ignoreCase) {
            // Both sides are lowered with Locale.ROOT, so the result does not depend on the device
            // language.
            haystack = haystack.toLowerCase(java.util.Locale.ROOT);
            needle = needle.toLowerCase(java.util.Locale.ROOT);
        }
        return haystack.contains(needle);
    }

    /** The part of text before the first delimiter, or all of text when there is none. */
    public static String substringBefore(String text, char delimiter) {
        // For example "key=v" with '=' gives "key".
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }
}
