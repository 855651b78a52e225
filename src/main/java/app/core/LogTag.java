/*
 * Serves either as a mutable box for a value or as a compiled regular expression, depending on the
 * constructor used. toString prints the pattern when there is one and the value otherwise.
 */
package app.core;

import java.util.regex.Pattern;

/**
 * Two shapes in one class: a mutable holder whose value a lambda or suspended frame reads and
 * writes, and a compiled pattern (made with the String constructor) that whole inputs are matched
 * against.
 */
public final class LogTag {
    public Object value;
    public final Pattern pattern;

    public LogTag() {
        this.pattern = null;
    }

    public LogTag(Object value) {
        this.value = value;
        this.pattern = null;
    }

    public LogTag(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /** True when the whole input matches the pattern. */
    public final boolean matches(CharSequence input) {
        // Works only on instances made with the String constructor; the other constructors leave
        // pattern null.
        return this.pattern.matcher(input).matches();
    }

    @Override
    public String toString() {
        return this.pattern != null ? this.pattern.toString() : String.valueOf(this.value);
    }
}
