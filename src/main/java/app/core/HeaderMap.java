/*
 * Wraps a flat name/value array by reference without copying it. get scans backwards so that a
 * repeated name yields its latest value. newBuilder copies every pair into a fresh HeaderBuilder.
 */
package app.core;

import java.util.Collections;

/**
 * The headers of an HTTP message as alternating names and values, in the order received. Names
 * compare case-insensitively.
 */
public final class HeaderMap {
    public final String[] namesAndValues;

    public HeaderMap(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /** The last value of name, or null when absent. */
    public String get(String name) {
        // Starts at the last name slot and steps back one pair at a time: for ["A","1","a","2"],
        // get("A") checks index 2 first and returns "2".
        for (int i = this.namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(this.namesAndValues[i])) {
                return this.namesAndValues[i + 1];
            }
        }
        return null;
    }

    /** A builder holding a copy of these headers. */
    public HeaderBuilder newBuilder() {
        HeaderBuilder builder = new HeaderBuilder(0);
        Collections.addAll(builder.namesAndValues, this.namesAndValues);
        return builder;
    }
}
