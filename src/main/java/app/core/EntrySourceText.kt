/*
 * Rewrites an id char by char for use in an analytics entry_source.
 */
package app.core

/**
 * The id as it may appear inside an analytics entry_source: ASCII letters, digits, '_' and '-'
 * are kept, anything else becomes '_'.
 */
fun String.sanitized(): String {
    val out = StringBuilder(length)
    for (c in this) {
        // The ranges are ASCII only and each UTF-16 char maps to one char, so "a.é" becomes "a__"
        // at the same length.
        out.append(if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_' || c == '-') c else '_')
    }
    return out.toString()
}
