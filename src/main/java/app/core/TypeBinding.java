/*
 * Holds a base class, a target class and the Gson TypeAdapter tied to them.
 */
package app.core;

public final class TypeBinding {
    public final Class baseType;
    public final com.google.gson.TypeAdapter adapter;
    public final Class targetType;

    public TypeBinding(Class baseType, Class targetType, com.google.gson.TypeAdapter adapter) {
        this.baseType = baseType;
        this.targetType = targetType;
        this.adapter = adapter;
    }
}
