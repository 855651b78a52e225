/*
 * Concatenates prefix, number and suffix; for example, 5 with "id" and "x" gives "id5x".
 */
package app.core;

public abstract class TextUtils2 {
    public static String joinWithNumber(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }
}
