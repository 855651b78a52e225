package app.core;

/**
 * Immutable pairing of a base type, a target type and the adapter used between them.
 */
public final class TypeBinding {
    public final Class baseType;
    public final TypeAdapter adapter;
    public final Class targetType;

    public TypeBinding(Class baseType, Class targetType, TypeAdapter adapter) {
        this.baseType = baseType;
        this.targetType = targetType;
        this.adapter = adapter;
    }
}
