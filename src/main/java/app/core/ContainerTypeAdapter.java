/*
 * Reads and writes JSON arrays in one of three modes picked by kind: kind 0 builds a Java array of
 * a component class, kind 1 fills a collection made by an ObjectConstructor, and kind 2 hands off
 * to a factory-held adapter and checks the runtime type of what it reads. For kinds 0 and 1,
 * elements go through a TypeAdapterWrapper: reads call its delegate directly, while writes call
 * the wrapper's own write. The type field holds whatever the mode needs: the component class, the
 * constructor, or the expected class.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public final class ContainerTypeAdapter extends TypeAdapter {

    public static final ContainerFactory FACTORY = new ContainerFactory(0);

    /**
     * 0 for arrays, 1 for collections, 2 for the type-checked delegate; read and write switch on
     * it, and any value other than 0 or 1 takes the delegate path.
     */
    public final int kind;
    /**
     * A TypeAdapterWrapper for kinds 0 and 1, a TypeAdapterFactory for kind 2; the casts in read
     * and write depend on this pairing with kind.
     */
    public final Object elementTypeAdapter;
    public final Object type;

    public ContainerTypeAdapter(TypeAdapterFactory adapter, Class<?> type) {
        this.kind = 2;
        this.elementTypeAdapter = adapter;
        this.type = type;
    }

    public ContainerTypeAdapter(Gson context, Type elementType, TypeAdapter elementTypeAdapter, ObjectConstructor constructor) {
        this.kind = 1;
        this.elementTypeAdapter = new TypeAdapterWrapper(context, elementTypeAdapter, elementType);
        this.type = constructor;
    }

    public ContainerTypeAdapter(Gson context, TypeAdapter elementTypeAdapter, Class<?> componentType) {
        this.kind = 0;
        this.elementTypeAdapter = new TypeAdapterWrapper(context, elementTypeAdapter, componentType);
        this.type = componentType;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (kind) {
            case 0:
                Class<?> componentType = (Class<?>) type;
                // A JSON null is consumed and null returned without reading any elements.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                ArrayList<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(((TypeAdapter) ((TypeAdapterWrapper) elementTypeAdapter).delegate).read(in));
                }
                in.endArray();
                int size = list.size();
                // Primitive components need an element-by-element copy, since toArray only fills
                // an Object[]; Array.set unboxes each element, e.g. [1,2] with an int component
                // gives an int[2] holding 1 and 2.
                if (componentType.isPrimitive()) {
                    Object array = Array.newInstance(componentType, size);
                    for (int i = 0; i < size; i++) {
                        Array.set(array, i, list.get(i));
                    }
                    return array;
                }
                // Reference components get an exactly sized typed array, so a String component
                // yields a String[] rather than an Object[].
                return list.toArray((Object[]) Array.newInstance(componentType, size));
            case 1:
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // A collection is constructed on each read, before the array is opened, and filled
                // in JSON order.
                Collection<Object> container = (Collection) ((ObjectConstructor) type).construct();
                in.beginArray();
                while (in.hasNext()) {
                    container.add(((TypeAdapter) ((TypeAdapterWrapper) elementTypeAdapter).delegate).read(in));
                }
                in.endArray();
                return container;
            default:
                Class<?> expectedType = (Class<?>) type;
                Object obj = ((TypeAdapterFactory) elementTypeAdapter).adapter.read(in);
                // Null passes without a check; a value of another class fails with the reader's
                // previous path, e.g. a Long where a String is expected names both classes in the
                // message.
                if (obj != null && !expectedType.isInstance(obj)) {
                    throw new JsonSyntaxException("Expected a " + expectedType.getName() + " but was " + obj.getClass().getName() + "; at path " + in.getPreviousPath());
                }
                return obj;
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        switch (kind) {
            case 0:
                // A null array is written as JSON null instead of an empty array.
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginArray();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object element = Array.get(value, i);
                    ((TypeAdapterWrapper) elementTypeAdapter).write(out, element);
                }
                out.endArray();
                return;
            case 1:
                Collection<?> collection = (Collection<?>) value;
                if (collection == null) {
                    out.nullValue();
                    return;
                }
                out.beginArray();
                for (Object element : collection) {
                    ((TypeAdapterWrapper) elementTypeAdapter).write(out, element);
                }
                out.endArray();
                return;
            // Kind 2 hands nulls and values straight to the delegate, with no type check on write.
            default:
                ((TypeAdapterFactory) elementTypeAdapter).adapter.write(out, value);
                return;
        }
    }

}
