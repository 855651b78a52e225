/*
 * Supplies one fixed Gson TypeAdapter for a configured class. With kind 0 it answers only when the
 * requested raw type is exactly that class, and returns the stored adapter. Any other kind accepts
 * the class and its subtypes and returns a ContainerTypeAdapter bound to the actual raw type. Null
 * means this factory does not handle the request.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class TypeAdapterFactory implements RequestFactory2 {
    public final int kind;
    public final Class type;
    public final TypeAdapter adapter;

    public TypeAdapterFactory(Class type, TypeAdapter adapter, int kind) {
        this.kind = kind;
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        switch (this.kind) {
            case 0: {
                if (type.getRawType() != this.type) {
                    return null;
                }

                TypeAdapter adapter = this.adapter;
                return adapter;
            }
            default: {
                // For type Number and a non-zero kind, Integer gives a ContainerTypeAdapter for
                // Integer, while String gives null.
                Class rawType = type.getRawType();
                if (!this.type.isAssignableFrom(rawType)) {
                    return null;
                }

                return new ContainerTypeAdapter(this, rawType);
            }
        }
    }

    @Override
    public final String toString() {
        String format;

        switch (this.kind) {
            case 0:
                format = new StringBuilder("Factory[type=").append(this.type.getName()).append(",adapter=").append(this.adapter).append("]").toString();
                return format;

            default:
                format = new StringBuilder("Factory[typeHierarchy=").append(this.type.getName()).append(",adapter=").append(this.adapter).append("]").toString();
                return format;
        }
    }
}
