/*
 * For an array type, looks up the component type's adapter from the same Gson. It wraps that
 * adapter, together with the raw component class, in a ContainerTypeAdapter. It declines every
 * other type, so Gson moves on to its next factory.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/** Makes the array adapter ({@link ContainerTypeAdapter} kind 0) for array types; kind 0 is the only shape. */
public final class ContainerFactory implements RequestFactory2 {
    public final int kind;

    public ContainerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        Type type = typeToken.getType();
        // Covers both generic arrays such as List<String>[] and plain array classes such as int[].
        if (!(type instanceof GenericArrayType || (type instanceof Class && ((Class) type).isArray()))) {
            // Returning null tells Gson this factory does not handle the type.
            return null;
        }
        Type componentType = $Gson$Types.getArrayComponentType(type);
        TypeAdapter componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
        // For List<String>[], the component type is List<String> and the raw class passed along is
        // List.
        return new ContainerTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
    }
}
