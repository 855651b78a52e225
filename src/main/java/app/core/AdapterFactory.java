/*
 * Gson adapter factory that answers only for the exact type Object, handing back an
 * ObjectJsonAdapter built on the same Gson.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Adapter factory for plain Object: values declared as Object are read into Lists, ObjectMaps and
 * terminal values by ObjectJsonAdapter. Any other type gets no adapter from here.
 */
public final class AdapterFactory implements RequestFactory2 {
    public final int kind;

    public AdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        // getRawType must equal Object.class exactly, so a String or any other declared type gets
        // null here.
        if (typeToken.getRawType() == Object.class) {
            return new ObjectJsonAdapter(gson);
        }
        return null;
    }
}
