/*
 * A single test method, so a lambda can serve as the matcher.
 */
package app.core;

/**
 * Tells whether a piece of text is of the kind looked for (for example precomputed text).
 */
public interface TextMatcher {
    boolean matchesQuery(CharSequence text);
}
