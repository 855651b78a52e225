/*
 * Carries the continuation of the suspended authenticate() coroutine, so a result delivered later
 * on the main thread can resume it. kind selects the branch of the shared callback task.
 */
package app.core;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Hands the device-report outcome to the coroutine waiting in authenticate(); the manager posts it
 * on the main thread through CallbackTask kind 0.
 */
public final class AuthResultListener {
    public final CancellableContinuation<AuthResult> continuation;
    public final int kind;

    public AuthResultListener(CancellableContinuation<AuthResult> continuation, int kind) {
        this.continuation = continuation;
        this.kind = kind;
    }
}
