/*
 * Wraps one of Gson's built-in type adapters, chosen by kind, in a single raw TypeAdapter class.
 * read and write look the delegate up again on each call. The constructor accepts any kind, so a
 * kind with no case (below 3 or above 28) fails only on the first read or write, with
 * IllegalArgumentException.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The built-in JSON adapters for JDK value types; kind picks the type (see {@link TypeAdapters}),
 * and each kind reads and writes through the matching Gson adapter.
 */
public final class BuiltinAdapter extends TypeAdapter {
    /**
     * Fixed at construction. For example, kind 28 gives INTEGER, so reading the JSON number 5
     * yields the Integer 5; kind 8 gives STRING.
     */
    public final int kind;

    public BuiltinAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Returns Gson's shared static adapter instance for the kind; no adapter is created or cached
     * here.
     */
    public final TypeAdapter delegate() {
        switch (this.kind) {
            case 3: return com.google.gson.internal.bind.TypeAdapters.ATOMIC_INTEGER_ARRAY;
            case 4: return com.google.gson.internal.bind.TypeAdapters.LONG;
            case 5: return com.google.gson.internal.bind.TypeAdapters.FLOAT;
            case 6: return com.google.gson.internal.bind.TypeAdapters.DOUBLE;
            case 7: return com.google.gson.internal.bind.TypeAdapters.CHARACTER;
            case 8: return com.google.gson.internal.bind.TypeAdapters.STRING;
            case 9: return com.google.gson.internal.bind.TypeAdapters.BIG_DECIMAL;
            case 10: return com.google.gson.internal.bind.TypeAdapters.BIG_INTEGER;
            case 11: return com.google.gson.internal.bind.TypeAdapters.LAZILY_PARSED_NUMBER;
            case 12: return com.google.gson.internal.bind.TypeAdapters.STRING_BUILDER;
            case 13: return com.google.gson.internal.bind.TypeAdapters.CLASS;
            case 14: return com.google.gson.internal.bind.TypeAdapters.STRING_BUFFER;
            case 15: return com.google.gson.internal.bind.TypeAdapters.URL;
            case 16: return com.google.gson.internal.bind.TypeAdapters.URI;
            case 17: return com.google.gson.internal.bind.TypeAdapters.INET_ADDRESS;
            case 18: return com.google.gson.internal.bind.TypeAdapters.UUID;
            case 19: return com.google.gson.internal.bind.TypeAdapters.CURRENCY;
            case 20: return com.google.gson.internal.bind.TypeAdapters.CALENDAR;
            case 21: return com.google.gson.internal.bind.TypeAdapters.LOCALE;
            case 22: return com.google.gson.internal.bind.TypeAdapters.JSON_ELEMENT;
            case 23: return com.google.gson.internal.bind.TypeAdapters.BIT_SET;
            case 24: return com.google.gson.internal.bind.TypeAdapters.BOOLEAN;
            case 25: return com.google.gson.internal.bind.TypeAdapters.BOOLEAN_AS_STRING;
            case 26: return com.google.gson.internal.bind.TypeAdapters.BYTE;
            case 27: return com.google.gson.internal.bind.TypeAdapters.SHORT;
            case 28: return com.google.gson.internal.bind.TypeAdapters.INTEGER;
            default: throw new IllegalArgumentException("No built-in adapter of kind " + this.kind);
        }
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        // Reads from the reader's current position through the delegate, which consumes one JSON
        // value.
        return delegate().read(in);
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // value is passed on unchecked, so it must be of the type the kind's delegate writes; a
        // null value is passed to the delegate as well.
        delegate().write(out, value);
    }
}
