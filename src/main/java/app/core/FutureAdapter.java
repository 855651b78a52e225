/*
 * A Retrofit call adapter: adapt starts the call at once and returns a future that
 * CompletableFutureCallback completes according to kind.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Adapts a Retrofit call to a CompletableFuture: kind 0 completes with the body of a successful
 * response, kind 1 with the whole response. Cancelling the future cancels the call.
 */
public final class FutureAdapter implements CallAdapter<Object, CompletableFuture<Object>> {
    public final int kind;
    public final Type responseType;

    public FutureAdapter(int kind, Type responseType) {
        this.kind = kind;
        this.responseType = responseType;
    }

    @Override
    public final Type responseType() {
        // Retrofit converts the response body to this type.
        return this.responseType;
    }

    @Override
    public final CompletableFuture<Object> adapt(Call<Object> call) {
        CancellableFuture future = new CancellableFuture(call::cancel);
        // enqueue runs the call asynchronously, so the future is returned before any result
        // arrives.
        call.enqueue(new CompletableFutureCallback(future, this.kind));
        return future;
    }
}
