/*
 * Gson adapter factory whose create method switches on kind and returns null whenever the
 * requested type does not fit, so Gson goes on to its other factories. For collections it resolves
 * the element type and pairs that type's adapter with a constructor from constructorConstructor in
 * a ContainerTypeAdapter. For maps it resolves the key and value types, picks an adapter for each
 * and builds a TypeAdapterWrapper. For annotated types it hands the work to bindJsonAdapter, which
 * can also be called on its own.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * kind picks the behaviour: 0 handles Collection types, 1 handles types annotated with
 * JsonAdapter, and any other value handles Map types.
 */
public final class ContainerTypeAdapterFactory implements RequestFactory2 {
    public final int kind;
    public final ConstructorConstructor constructorConstructor;

    public ContainerTypeAdapterFactory(ConstructorConstructor databaseHolder, int i) {
        this.kind = i;
        this.constructorConstructor = databaseHolder;
    }

    /**
     * Builds the class named in the annotation through databaseHolder. A TypeAdapter is used as
     * is, and a RequestFactory2 is asked for an adapter for typeToken. Any other instance throws
     * IllegalArgumentException.
     */
    public static TypeAdapter bindJsonAdapter(ConstructorConstructor databaseHolder, Gson gsonContext, TypeToken typeToken, JsonAdapter adapterBinding) {
        // The annotation's value class is instantiated through the object constructor that
        // constructorConstructor supplies for its TypeToken, so that class has to be one the
        // ConstructorConstructor can create.
        Object provide = databaseHolder.get(TypeToken.get(adapterBinding.value())).construct();
        boolean nullSafe = adapterBinding.nullSafe();
        TypeAdapter create;
        if (provide instanceof TypeAdapter) {
            create = (TypeAdapter) provide;
        } else {
            if (!(provide instanceof RequestFactory2)) {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + provide.getClass().getName()
                        + " as a @JsonAdapter for " + typeToken.toString()
                        + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
            create = ((RequestFactory2) provide).create(gsonContext, typeToken);
        }
        // A null adapter is returned as is. When nullSafe is true a non-null adapter is wrapped,
        // so JSON nulls are read and written as null without reaching the adapter.
        return (create == null || !nullSafe) ? create : create.nullSafe();
    }

    @Override // app.core.RequestFactory2
    public final TypeAdapter create(Gson gsonContext, TypeToken typeToken) {
        Type cls;
        switch (this.kind) {
            case 0:
                Type type = typeToken.getType();
                // Returning null means this factory does not handle the type. For example, a
                // List<String> passes this check and a String does not.
                if (!Collection.class.isAssignableFrom(typeToken.getRawType())) {
                    return null;
                }
                Class cls2 = typeToken.getRawType();
                // A wildcard such as ? extends List<Foo> is replaced by its first upper bound
                // before the element type is looked up.
                if (type instanceof WildcardType) {
                    type = ((WildcardType) type).getUpperBounds()[0];
                }
                $Gson$Preconditions.checkArgument(Collection.class.isAssignableFrom(cls2));
                // Resolves the element type against the raw class. For example, ArrayList<Integer>
                // gives Integer and a raw List gives Object.
                cls = $Gson$Types.getCollectionElementType(type, cls2);
                // The element adapter comes from gsonContext, so nested element types go through
                // Gson's own factories. constructorConstructor supplies the object that creates
                // the collection instance for typeToken.
                return new ContainerTypeAdapter(gsonContext, cls, gsonContext.getAdapter(TypeToken.get(cls)), this.constructorConstructor.get(typeToken));
            case 1:
                JsonAdapter adapterBinding = (JsonAdapter) typeToken.getRawType().getAnnotation(JsonAdapter.class);
                if (adapterBinding == null) {
                    return null;
                }
                return bindJsonAdapter(this.constructorConstructor, gsonContext, typeToken, adapterBinding);
            default:
                Type type3 = typeToken.getType();
                if (!Map.class.isAssignableFrom(typeToken.getRawType())) {
                    return null;
                }
                Type[] typeArr;
                // Properties is fixed to String keys and values because it extends
                // Hashtable<Object,Object>, and its declared parameters would otherwise resolve to
                // Object.
                if (type3 == Properties.class) {
                    typeArr = new Type[]{String.class, String.class};
                } else {
                    Class cls3 = typeToken.getRawType();
                    if (type3 instanceof WildcardType) {
                        type3 = ((WildcardType) type3).getUpperBounds()[0];
                    }
                    $Gson$Preconditions.checkArgument(Map.class.isAssignableFrom(cls3));
                    // Returns a two-element array holding the key type and then the value type.
                    // For example, Map<String, Integer> gives String and Integer, and a raw Map
                    // gives Object twice.
                    typeArr = $Gson$Types.getMapKeyAndValueTypes(type3, cls3);
                }
                Type keyType = typeArr[0];
                TypeAdapter keyAdapter;
                // Boolean keys use TypeAdapters.kind25Adapter (booleans as strings) instead of the adapter the
                // context would look up for Boolean.
                if (keyType == Boolean.TYPE || keyType == Boolean.class) {
                    keyAdapter = TypeAdapters.kind25Adapter;
                } else {
                    keyAdapter = gsonContext.getAdapter(TypeToken.get(keyType));
                }
                // The wrapper receives this factory and the Gson context, the key type with its
                // adapter, the value type with its adapter, and the constructor for the map
                // instance.
                return new TypeAdapterWrapper(this, gsonContext, typeArr[0], keyAdapter, typeArr[1], gsonContext.getAdapter(TypeToken.get(typeArr[1])), this.constructorConstructor.get(typeToken));
        }
    }
}
