package app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class CompletableFutureAdapterFactory extends CallAdapter.Factory {
    public static final CompletableFutureAdapterFactory INSTANCE = new CompletableFutureAdapterFactory();

    // Returns an adapter for CompletableFuture return types, or null for any other type.
    @Override
    public final CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != CompletableFuture.class) {
            return null;
        }
        // A raw CompletableFuture is logged and rejected.
        if (!(type instanceof ParameterizedType)) {
            Log2.error("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
            return null;
        }
        // The upper bound covers wildcards, so CompletableFuture<? extends Foo> yields Foo.
        Type innerType = getParameterUpperBound(0, (ParameterizedType) type);
        // A future of a plain body type gets kind 0; a future of a response wrapper gets kind 1.
        if (getRawType(innerType) != Response.class) {
            return new FutureAdapter(0, innerType);
        }
        if (!(innerType instanceof ParameterizedType)) {
            Log2.error("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            return null;
        }
        // For Response<Foo>, the adapter receives Foo, the body type inside the response.
        return new FutureAdapter(1, getParameterUpperBound(0, (ParameterizedType) innerType));
    }
}
