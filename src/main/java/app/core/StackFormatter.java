/*
 * Joins entries with newlines, turning each into a line through toLine; a negative limit keeps
 * every entry.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Writes a stack (or any array) one entry a line, at most limit entries, then "...". */
public final class StackFormatter {
    private StackFormatter() {
    }

    @SuppressWarnings("unchecked")
    public static String format(Object[] entries, Function1 toLine, int limit) {
        // Five entries with limit 3 give three lines, then a fourth line reading "...".
        return ArraysKt.joinToString(entries, "\n", "", "", limit, "...", toLine);
    }
}
