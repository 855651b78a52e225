/*
 * The regex is compiled once and reused for every match. toString returns the source pattern text.
 */
package app.core;

import java.util.regex.Pattern;

/** A compiled regular expression; matches() needs the whole input to match. */
public final class TextPattern {
    public final Pattern pattern;

    public TextPattern(String regex) {
        // A malformed regex throws PatternSyntaxException here, not later.
        this.pattern = Pattern.compile(regex);
    }

    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
