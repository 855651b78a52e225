/*
 * Gson TypeAdapter for Object-typed values. read turns JSON into plain Java values: arrays become
 * ArrayList, objects become LinkedTreeMap, strings become String, numbers become Double, booleans
 * become Boolean, and a JSON null becomes null. Nesting is handled with an explicit stack instead
 * of recursion. write hands the value to the Gson adapter for its runtime class and writes an
 * empty object when that adapter is again this type.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectJsonAdapter
        extends TypeAdapter {
    public final Gson gson;
    public static final AdapterFactory FACTORY;


    public ObjectJsonAdapter(final Gson gson) {
        super();
        this.gson = gson;
    }

    @Override
    public Object read(final JsonReader jsonReader) throws IOException {
        JsonToken peek = jsonReader.peek();
        int kind = SharedUtils.ordinalOf(peek);
        Object current;
        // Kind 0 opens an array and kind 2 opens an object; any other token leaves current null
        // and is read as a single value.
        if (kind != 0) {
            if (kind != 2) {
                current = null;
            } else {
                jsonReader.beginObject();
                // LinkedTreeMap keeps insertion order, so keys come back in document order.
                current = new com.google.gson.internal.LinkedTreeMap(true);
            }
        } else {
            jsonReader.beginArray();
            current = new ArrayList<Object>();
        }
        if (current == null) {
            return readTerminal(jsonReader, peek);
        }

        // Nested arrays and objects are read iteratively with an explicit stack.
        final ArrayDeque arrayDeque = new ArrayDeque();
        while (true) {
            if (jsonReader.hasNext()) {
                // Inside an object each entry starts with its name; array elements have none.
                String keyString = current instanceof Map ? jsonReader.nextName() : null;
                JsonToken valuePeek = jsonReader.peek();
                int valueKind = SharedUtils.ordinalOf(valuePeek);
                Object value;
                if (valueKind != 0) {
                    if (valueKind != 2) {
                        value = null;
                    } else {
                        jsonReader.beginObject();
                        value = new com.google.gson.internal.LinkedTreeMap(true);
                    }
                } else {
                    jsonReader.beginArray();
                    value = new ArrayList<Object>();
                }
                boolean nested = value != null;
                if (value == null) {
                    value = readTerminal(jsonReader, valuePeek);
                }
                if (current instanceof List) {
                    ((List) current).add(value);
                } else {
                    ((Map) current).put(keyString, value);
                }
                // The child is already linked into its parent, so the parent goes on the stack and
                // reading continues inside the child.
                if (nested) {
                    arrayDeque.addLast(current);
                    current = value;
                }
                continue;
            }
            // An exhausted container is closed and its parent popped; closing the outermost
            // returns it. Example: [1,[2]] pushes the outer list on [2], closes [2], pops and
            // closes the outer list, and returns [1.0,[2.0]].
            if (current instanceof List) {
                jsonReader.endArray();
            } else {
                jsonReader.endObject();
            }
            if (arrayDeque.isEmpty()) {
                return current;
            }
            current = arrayDeque.removeLast();
        }
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Object o) throws IOException {
        if (o == null) {
            jsonWriter.nullValue();
            return;
        }
        final TypeToken typeToken = TypeToken.get(o.getClass());
        final TypeAdapter adapter = this.gson.getAdapter(typeToken);
        // The runtime class resolved back to this adapter, as a plain Object does, so an empty
        // object is written instead of delegating to itself without end.
        if (adapter instanceof ObjectJsonAdapter) {
            jsonWriter.beginObject();
            jsonWriter.endObject();
            return;
        }
        adapter.write(jsonWriter, o);
        return;
    }

    public final Serializable readTerminal(final JsonReader jsonReader, final JsonToken peek) throws IOException {
        int kind = SharedUtils.ordinalOf(peek);
        // Kind 5 reads a string, 6 a number, 7 a boolean and 8 a null. Numbers always come back as
        // doubles, so 3 is read as 3.0.
        if (kind != 5) {
            if (kind != 6) {
                if (kind != 7) {
                    if (kind == 8) {
                        jsonReader.nextNull();
                        return null;
                    }
                    // Any other token, such as a name or an end marker, goes to Checks.fail.
                    Checks.fail("Unexpected token: ".concat(SharedUtils.nameOf(peek)));
                    return null;
                }
                return jsonReader.nextBoolean();
            }
            return jsonReader.nextDouble();
        }
        return jsonReader.nextString();
    }

    static {
        FACTORY = new AdapterFactory(2);
    }
}
