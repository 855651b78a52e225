/*
 * Provides null-checked String helpers for prefix and suffix tests, null-tolerant case-insensitive
 * equality, and replacing every non-overlapping match.
 */
package app.core;

public abstract class StringUtils3 {
    public static boolean endsWith(String str, String suffix, boolean ignoreCase) {
        str.getClass();
        suffix.getClass();
        // In ignore-case mode the tail of equal length is compared; a suffix longer than str gives
        // a negative offset, and regionMatches then returns false.
        return !ignoreCase ? str.endsWith(suffix) : str.regionMatches(true, str.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean equalsIgnoreCase(String str, String other) {
        if (str == null) {
            // Two nulls count as equal; a null compared with a non-null is not.
            return other == null;
        }
        return str.equalsIgnoreCase(other);
    }

    public static String replaceAll(String str, String oldValue, String newValue) {
        str.getClass();
        oldValue.getClass();
        int indexOf = StringUtils2.indexOf(str, oldValue, 0, false);
        if (indexOf < 0) {
            return str;
        }
        int length = oldValue.length();
        // 空串匹配时每次至少前进一个字符
        int step = 1;
        if (length >= 1) {
            step = length;
        }
        // The initial capacity assumes one replacement; a negative value means the int sum
        // overflowed, and OutOfMemoryError is thrown.
        int length2 = (str.length() - length) + newValue.length();
        if (length2 < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(length2);
        int start = 0;
        while (true) {
            sb.append(str, start, indexOf).append(newValue);
            start = indexOf + length;
            if (indexOf < str.length()) {
                // Searching resumes past the whole match, so matches never overlap: replacing "aa"
                // with "b" in "aaa" gives "ba".
                indexOf = StringUtils2.indexOf(str, oldValue, indexOf + step, false);
                if (indexOf > 0) {
                    continue;
                }
            }
            return sb.append(str, start, str.length()).toString();
        }
    }

    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        str.getClass();
        prefix.getClass();
        if (!ignoreCase) {
            return str.startsWith(prefix);
        }
        int length = prefix.length();
        if (!ignoreCase) {
            return str.regionMatches(0, prefix, 0, length);
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, length);
    }
}
