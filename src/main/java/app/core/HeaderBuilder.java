/*
 * Collects header name-value pairs in one flat list and turns them into a HeaderMap. set validates
 * the pair, removes earlier headers with the same name and appends the new pair, so each name set
 * this way appears once. build copies the list into a String array.
 */
package app.core;

import java.util.ArrayList;

/**
 * Builds a HeaderMap: alternating names and values. kind is the merged-class switch value; 0 is
 * the only one in use.
 */
public final class HeaderBuilder {
    public final int kind;
    /**
     * Even indices hold names and odd ones values; each pair is always added and removed together.
     */
    public final ArrayList namesAndValues = new ArrayList(20);

    public HeaderBuilder(int kind) {
        this.kind = kind;
    }

    /** Replaces every header named name with one holding value. */
    public HeaderBuilder set(String name, String value) {
        // The check runs before anything is removed, so a rejected header leaves the builder
        // unchanged; the value is checked untrimmed and stored trimmed.
        checkHeader(name, value);
        removeAll(name);
        this.namesAndValues.add(name);
        this.namesAndValues.add(value.trim());
        return this;
    }

    /** Drops every header named name (case-insensitive). */
    public HeaderBuilder removeAll(String name) {
        for (int i = 0; i < this.namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                // Steps back one pair so the loop's i += 2 looks at the same index again. In [A,
                // 1, a, 2, B, 3], removeAll("a") removes A then a, leaving [B, 3].
                i -= 2;
            }
        }
        return this;
    }

    public HeaderMap build() {
        return new HeaderMap((String[]) this.namesAndValues.toArray(new String[this.namesAndValues.size()]));
    }

    /** Names must be non-empty printable ASCII; values printable ASCII or tabs. */
    private static void checkHeader(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Name characters must lie between 33 and 126: "a b" fails at index 1 with char 32.
            if (c <= ' ' || c >= 127) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
        if (value == null) {
            throw new NullPointerException("value for name " + name + " == null");
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Values allow 32 to 126 plus tab, so spaces pass but a newline (10) does not.
            if ((c <= 31 && c != '\t') || c >= 127) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in " + name + " value: " + value);
            }
        }
    }
}
