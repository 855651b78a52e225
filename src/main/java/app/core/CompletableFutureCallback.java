package app.core;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Transport failures fail the future in every kind.
 */
public final class CompletableFutureCallback implements Callback {
    public final int kind;
    public final CancellableFuture future;

    public CompletableFutureCallback(CancellableFuture future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public void onFailure(Call request, Throwable throwable) {
        switch (this.kind) {
            case 0:
                this.future.completeExceptionally(throwable);
                break;
            default:
                this.future.completeExceptionally(throwable);
                break;
        }
    }

    @Override
    public void onResponse(Call request, Response response) {
        // kind 0 completes with the body only for a successful response and fails with
        // HttpException otherwise. Other kinds complete with the whole response whatever its
        // status, leaving the check to the caller.
        switch (this.kind) {
            case 0:
                if (response.isSuccessful()) {
                    this.future.complete(response.body());
                } else {
                    this.future.completeExceptionally(new HttpException(response));
                }
                break;
            default:
                this.future.complete(response);
                break;
        }
    }
}
