/*
 * Forwards trim and isBlank to StringUtils2, so both follow its whitespace rule and isBlank treats
 * null as blank.
 */
package app.core;

/** Trimming and blank checks on text. */
public final class StringsExt {
    private StringsExt() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils2.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils2.isBlank(text);
    }
}
