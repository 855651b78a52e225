/*
 * Short-circuits each direction according to a skip flag fixed at construction. Only a direction
 * that is not skipped ever needs the delegate, which is looked up on first use and then cached in
 * a field.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Made by {@link ReflectionExcluder} for an excluded class: a skipped direction reads past the
 * value (giving null) or writes null; the other direction goes to the next adapter in line.
 */
public final class SkippingAdapter extends TypeAdapter {
    public final ReflectionExcluder excluder;
    public final boolean skipDeserialize;
    public final boolean skipSerialize;
    public final Gson gson;
    public final TypeToken type;
    public TypeAdapter delegate;

    public SkippingAdapter(ReflectionExcluder excluder, boolean skipDeserialize, boolean skipSerialize, Gson gson, TypeToken type) {
        this.excluder = excluder;
        this.skipDeserialize = skipDeserialize;
        this.skipSerialize = skipSerialize;
        this.gson = gson;
        this.type = type;
    }

    /**
     * getDelegateAdapter passes over excluder itself, so the lookup cannot hand back this same
     * adapter and recurse. A direction that always skips never triggers the lookup.
     */
    private TypeAdapter delegate() {
        TypeAdapter d = this.delegate;
        if (d == null) {
            d = this.gson.getDelegateAdapter(this.excluder, this.type);
            this.delegate = d;
        }
        return d;
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (this.skipDeserialize) {
            // skipValue consumes the whole value, nested arrays and objects included, so the
            // reader is left on the next token.
            in.skipValue();
            return null;
        }
        return delegate().read(in);
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (this.skipSerialize) {
            // Writing a JSON null keeps the output well formed wherever a value is expected.
            out.nullValue();
            return;
        }
        delegate().write(out, value);
    }
}
