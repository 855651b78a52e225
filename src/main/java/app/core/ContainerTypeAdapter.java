package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One adapter for three jobs chosen by kind: 0 arrays, 1 collections, 2 a delegate whose read
 * result is type-checked.
 */
public final class ContainerTypeAdapter extends TypeAdapter2 {

    public static final ContainerFactory FACTORY = new ContainerFactory(0);

    public final int kind;
    public final Object elementTypeAdapter;
    public final Object type;

    /**
     * Kind 2: elementTypeAdapter holds the factory, and type is the class every non-null read
     * value must be an instance of.
     */
    public ContainerTypeAdapter(HierarchyTypeAdapterFactory adapter, Class<?> type) {
        this.kind = 2;
        this.elementTypeAdapter = adapter;
        this.type = type;
    }

    public ContainerTypeAdapter(GsonContext context, Type elementType, TypeAdapter2 elementTypeAdapter, Provider constructor) {
        this.kind = 1;
        this.elementTypeAdapter = new TypeAdapterWrapper(context, elementTypeAdapter, elementType);
        this.type = constructor;
    }

    public ContainerTypeAdapter(GsonContext context, TypeAdapter2 elementTypeAdapter, Class<?> componentType) {
        this.kind = 0;
        this.elementTypeAdapter = new TypeAdapterWrapper(context, elementTypeAdapter, componentType);
        this.type = componentType;
    }

    @Override
    public Object read(JsonReader in) {
        switch (kind) {
            case 0:
                Class<?> componentType = (Class<?>) type;
                // When V() returns 9, R() is called and null returned without reading any
                // elements.
                if (in.V() == 9) {
                    com.mivivia.android.R();
                    return null;
                }
                ArrayList<Object> list = new ArrayList<>();
                in.a();
                while (in.I()) {
                    list.add(((TypeAdapter2) ((TypeAdapterWrapper) elementTypeAdapter).delegate).read(in));
                }
                in.k();
                int size = list.size();
                // Primitive component types need Array.set, which unboxes each element, since
                // toArray only fills object arrays.
                if (componentType.isPrimitive()) {
                    Object array = Array.newInstance(componentType, size);
                    for (int i = 0; i < size; i++) {
                        Array.set(array, i, list.get(i));
                    }
                    return array;
                }
                // The target array is sized exactly, so toArray fills it rather than allocating
                // another.
                return list.toArray((Object[]) Array.newInstance(componentType, size));
            case 1:
                if (in.V() == 9) {
                    com.mivivia.android.R();
                    return null;
                }
                // The provider builds a fresh collection on every read.
                Collection<Object> container = (Collection) ((Provider) type).construct();
                in.a();
                while (in.I()) {
                    container.add(((TypeAdapter2) ((TypeAdapterWrapper) elementTypeAdapter).delegate).read(in));
                }
                in.k();
                return container;
            default:
                Class<?> expectedType = (Class<?>) type;
                Object obj = ((HierarchyTypeAdapterFactory) elementTypeAdapter).typeAdapter.read(in);
                // Null passes unchecked; a value of any other class throws with the reader's
                // current path.
                if (obj != null && !expectedType.isInstance(obj)) {
                    throw new TypeMismatchException("Expected a " + expectedType.getName() + " but was " + obj.getClass().getName() + "; at path " + in.H());
                }
                return obj;
        }
    }

    @Override
    public void write(JsonWriter out, Object value) {
        switch (kind) {
            case 0:
                // A null array is written through F() instead of an empty array.
                if (value == null) {
                    out.F();
                    return;
                }
                out.b();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object element = Array.get(value, i);
                    ((TypeAdapterWrapper) elementTypeAdapter).write(out, element);
                }
                out.k();
                return;
            case 1:
                Collection<?> collection = (Collection<?>) value;
                if (collection == null) {
                    out.F();
                    return;
                }
                out.b();
                for (Object element : collection) {
                    ((TypeAdapterWrapper) elementTypeAdapter).write(out, element);
                }
                out.k();
                return;
            default:
                ((HierarchyTypeAdapterFactory) elementTypeAdapter).typeAdapter.write(out, value);
                return;
        }
    }

}
