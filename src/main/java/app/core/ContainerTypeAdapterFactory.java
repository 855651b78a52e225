package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * kind picks the behaviour: 0 handles Collection types, 1 handles types annotated with
 * AdapterBinding, and any other value handles Map types.
 */
public final class ContainerTypeAdapterFactory implements RequestFactory2 {
    public final int kind;
    public final DatabaseHolder constructorConstructor;

    public ContainerTypeAdapterFactory(DatabaseHolder databaseHolder, int i) {
        this.kind = i;
        this.constructorConstructor = databaseHolder;
    }

    /**
     * Builds the class named in the annotation through databaseHolder. A TypeAdapter2 is used as
     * is, and a RequestFactory2 is asked for an adapter for typeToken. Any other instance throws
     * IllegalArgumentException.
     */
    public static TypeAdapter2 bindJsonAdapter(DatabaseHolder databaseHolder, GsonContext gsonContext, TypeToken typeToken, AdapterBinding adapterBinding) {
        Object provide = databaseHolder.constructorFor(TypeToken.get(adapterBinding.value())).provide();
        boolean nullSafe = adapterBinding.nullSafe();
        TypeAdapter2 create;
        if (provide instanceof TypeAdapter2) {
            create = (TypeAdapter2) provide;
        } else {
            if (!(provide instanceof RequestFactory2)) {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + provide.getClass().getName()
                        + " as a @JsonAdapter for " + typeToken.toString()
                        + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
            create = ((RequestFactory2) provide).create(gsonContext, typeToken);
        }
        // The null-safe wrapper is added only when the annotation asks for it and an adapter
        // exists. A null from the factory is passed on unwrapped.
        return (create == null || !nullSafe) ? create : new NullSafeTypeAdapter(create, 3);
    }

    @Override // app.core.RequestFactory2
    public final TypeAdapter2 create(GsonContext gsonContext, TypeToken typeToken) {
        Type cls;
        switch (this.kind) {
            case 0:
                Type type = typeToken.getType();
                // Returning null means this factory does not handle the type.
                if (!Collection.class.isAssignableFrom(typeToken.getRawType())) {
                    return null;
                }
                Class cls2 = typeToken.getRawType();
                // A wildcard such as "? extends List<String>" is resolved through its first upper
                // bound.
                if (type instanceof WildcardType) {
                    type = ((WildcardType) type).getUpperBounds()[0];
                }
                AppUtil.requireTrue(Collection.class.isAssignableFrom(cls2));
                // Resolves the element type as Collection sees it from the raw type. For example,
                // ArrayList<String> gives String. A raw collection is not a ParameterizedType, so
                // its elements fall back to Object.
                Type resolveTypeVariable = CompatUtils.resolveTypeVariable(type, cls2, CompatUtils.getGenericSupertype(type, cls2, Collection.class), new HashMap());
                cls = resolveTypeVariable instanceof ParameterizedType ? ((ParameterizedType) resolveTypeVariable).getActualTypeArguments()[0] : Object.class;
                return new ContainerTypeAdapter(gsonContext, cls, gsonContext.getAdapter(TypeToken.get(cls)), this.constructorConstructor.constructorFor(typeToken));
            case 1:
                AdapterBinding adapterBinding = (AdapterBinding) typeToken.getRawType().getAnnotation(AdapterBinding.class);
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
                // Properties is always treated as String keys to String values, whatever its
                // declared generics.
                if (type3 == Properties.class) {
                    typeArr = new Type[]{String.class, String.class};
                } else {
                    Class cls3 = typeToken.getRawType();
                    if (type3 instanceof WildcardType) {
                        type3 = ((WildcardType) type3).getUpperBounds()[0];
                    }
                    AppUtil.requireTrue(Map.class.isAssignableFrom(cls3));
                    Type resolveTypeVariable2 = CompatUtils.resolveTypeVariable(type3, cls3, CompatUtils.getGenericSupertype(type3, cls3, Map.class), new HashMap());
                    if (resolveTypeVariable2 instanceof ParameterizedType) {
                        typeArr = ((ParameterizedType) resolveTypeVariable2).getActualTypeArguments();
                    } else {
                        // A raw map falls back to Object keys and Object values.
                        typeArr = new Type[]{Object.class, Object.class};
                    }
                }
                Type keyType = typeArr[0];
                TypeAdapter2 keyAdapter;
                // Boolean keys use TypeAdapters.jsonElementAdapter instead of the adapter the
                // context would look up for Boolean.
                if (keyType == Boolean.TYPE || keyType == Boolean.class) {
                    keyAdapter = TypeAdapters.jsonElementAdapter;
                } else {
                    keyAdapter = gsonContext.getAdapter(TypeToken.get(keyType));
                }
                return new TypeAdapterWrapper(this, gsonContext, typeArr[0], keyAdapter, typeArr[1], gsonContext.getAdapter(TypeToken.get(typeArr[1])), this.constructorConstructor.constructorFor(typeToken));
        }
    }
}
