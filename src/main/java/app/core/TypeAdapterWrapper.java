/*
 * Gson adapter with two modes fixed at construction: kind 0 wraps a single element adapter, and
 * kind 1 handles a whole map using two kind 0 wrappers, one for keys and one for values. Reading a
 * map creates it through the ObjectConstructor, then fills it from either a JSON object or an
 * array of pairs. Writing always emits a JSON object. Fields a kind does not use are null.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

/**
 * Two adapters in one, chosen by kind. Kind 0 wraps an element adapter and, when writing, switches
 * to the adapter of the value's runtime class if that is more specific. Kind 1 reads and writes a
 * Map, its keys and values each through a kind 0 wrapper; the map comes from the constructor.
 */
public final class TypeAdapterWrapper extends TypeAdapter {
    public final int kind;
    public final Gson context;
    public final TypeAdapter delegate;
    public final Type type;
    public final TypeAdapterWrapper keyAdapter;
    public final TypeAdapterWrapper valueAdapter;
    public final ObjectConstructor constructor;

    public TypeAdapterWrapper(Gson context, TypeAdapter delegate, Type type) {
        this.kind = 0;
        this.context = context;
        this.delegate = delegate;
        this.type = type;
        this.keyAdapter = null;
        this.valueAdapter = null;
        this.constructor = null;
    }

    public TypeAdapterWrapper(ContainerTypeAdapterFactory factory, Gson context, Type keyType, TypeAdapter keyAdapter,
                              Type valueType, TypeAdapter valueAdapter, ObjectConstructor constructor) {
        this.kind = 1;
        this.context = context;
        this.delegate = null;
        this.type = null;
        // Each element adapter is wrapped, so map keys and values also get runtime-type dispatch
        // when written.
        this.keyAdapter = new TypeAdapterWrapper(context, keyAdapter, keyType);
        this.valueAdapter = new TypeAdapterWrapper(context, valueAdapter, valueType);
        this.constructor = constructor;
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (this.kind == 0) {
            // Reading has no runtime value to inspect, so kind 0 always reads through the declared
            // type's adapter.
            return this.delegate.read(in);
        }
        JsonToken peek = in.peek();
        if (peek == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // The map is created only after a null token has been ruled out, so JSON null yields null
        // rather than an empty map.
        Map map = (Map) this.constructor.construct();
        if (peek == JsonToken.BEGIN_ARRAY) {
            // A map written as an array of [key, value] pairs.
            in.beginArray();
            while (in.hasNext()) {
                in.beginArray();
                Object key = this.keyAdapter.read(in);
                Object value = this.valueAdapter.read(in);
                // put returns the previous value when a key repeats. For example,
                // [[1,"a"],[1,"b"]] fails on the second pair.
                if (map.put(key, value) != null) {
                    throw new JsonSyntaxException("duplicate key: " + key);
                }
                in.endArray();
            }
            in.endArray();
        } else {
            in.beginObject();
            while (in.hasNext()) {
                // The property name is read as a value so the key adapter can parse it.
                JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                Object key = this.keyAdapter.read(in);
                Object value = this.valueAdapter.read(in);
                if (map.put(key, value) != null) {
                    throw new JsonSyntaxException("duplicate key: " + key);
                }
            }
            in.endObject();
        }
        return map;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (this.kind == 0) {
            TypeAdapter chosen = this.delegate;
            // For a declared Object field holding an Integer, runtimeType becomes Integer.class.
            // When the value's class equals the declared class, the same Class object comes back
            // and the delegate is kept without any lookup.
            Type runtimeType = runtimeTypeIfMoreSpecific(this.type, value);
            if (runtimeType != this.type) {
                TypeAdapter runtimeAdapter = this.context.getAdapter(TypeToken.get(runtimeType));
                // A reflective adapter for the runtime type is used only when the declared type's
                // adapter is reflective too, so registered adapters keep priority.
                if (!(runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)
                        || this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                    // For example, with a declared Animal that has a reflective adapter and a Dog
                    // value, Dog's reflective adapter wins and writes Dog's extra fields.
                    chosen = runtimeAdapter;
                }
            }
            chosen.write(out, value);
            return;
        }
        // Kind 0 leaves null handling to its delegate, but the map mode writes JSON null itself.
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (Object o : ((Map) value).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Keys are written with String.valueOf, not the key adapter, so the key 7 becomes the
            // name "7" and a null key becomes the name "null".
            out.name(String.valueOf(entry.getKey()));
            this.valueAdapter.write(out, entry.getValue());
        }
        out.endObject();
    }

    private static Type runtimeTypeIfMoreSpecific(Type type, Object value) {
        // Parameterized and wildcard types stay as declared, so their type arguments are never
        // replaced by an erased runtime class.
        if (value != null && (type instanceof Class || type instanceof TypeVariable)) {
            return value.getClass();
        }
        return type;
    }
}
