package app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public final class CompletableFutureAdapterFactory extends ReturnAdapterFactory {
    public static final CompletableFutureAdapterFactory INSTANCE = new CompletableFutureAdapterFactory();

    // Returns an adapter for CompletableFuture return types, or null for any other type.
    @Override
    public final ReturnAdapter create(Type type, Annotation[] annotations) {
        if (Coroutines.getRawType(type) != CompletableFuture.class) {
            return null;
        }
        // A raw CompletableFuture is logged and rejected.
        if (!(type instanceof ParameterizedType)) {
            Log2.error("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
            return null;
        }
        // The upper bound covers wildcards, so CompletableFuture<? extends Foo> yields Foo.
        Type innerType = Coroutines.getParameterUpperBound(0, (ParameterizedType) type);
        // A future of a plain body type gets kind 0; a future of a response wrapper gets kind 1.
        if (Coroutines.getRawType(innerType) != ApiResponse.class) {
            return new FutureAdapter(0, innerType);
        }
        if (!(innerType instanceof ParameterizedType)) {
            Log2.error("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            return null;
        }
        // For Response<Foo>, the adapter receives Foo, the body type inside the response.
        return new FutureAdapter(1, Coroutines.getParameterUpperBound(0, (ParameterizedType) innerType));
    }
}
