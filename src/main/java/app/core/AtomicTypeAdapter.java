/*
 * Gson adapter that reads and writes an AtomicBoolean or AtomicInteger as a bare JSON boolean or
 * number. The kind fixed at construction picks which: 0 means boolean and any other value means
 * integer.
 */
package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Type adapter for AtomicBoolean (kind 0) and AtomicInteger (other kinds).
 */
public final class AtomicTypeAdapter extends TypeAdapter {
    public final int kind;

    public AtomicTypeAdapter(final int kind) {
        super();
        this.kind = kind;
    }

    @Override public final Object read(final JsonReader in) throws IOException {
        switch (this.kind) {
            case 0:
                return new AtomicBoolean(in.nextBoolean());
            default:
                try {
                    // nextInt throws NumberFormatException for a number that is not an int, such
                    // as 1.5; it is rethrown as JsonSyntaxException so callers see Gson's syntax
                    // error type.
                    return new AtomicInteger(in.nextInt());
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
        }
    }

    @Override public final void write(final JsonWriter out, final Object value) throws IOException {
        switch (this.kind) {
            case 0:
                out.value(((AtomicBoolean) value).get());
                return;
            default:
                out.value(((AtomicInteger) value).get());
                return;
        }
    }
}
