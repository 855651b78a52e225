/*
 * Immutable holder for one key string and one value string.
 */
package app.core;

public final class StringPair2 {
    public final String key;
    public final String value;

    public StringPair2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
