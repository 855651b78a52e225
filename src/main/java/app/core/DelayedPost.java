/*
 * Runs a posted retry picked by kind. Kind 2 calls back into the force-stop retry of the stored
 * target.
 */
package app.core;

/**
 * A retry posted for later; kind says which. Kind 2: the FREE_TIME_EXHAUSTED force stop found no
 * game activity, so GameInputCallbackStub tries again with the next attempt number.
 */
public final class DelayedPost implements Runnable {
    public final int attempt;
    public final int kind;
    public final Object target;

    public DelayedPost(int attempt, int kind, Object target) {
        this.attempt = attempt;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                ((GameInputCallbackStub) this.target).retryForceStop(this.attempt + 1);
                return;
            default:
                throw new IllegalStateException("DelayedPost kind " + this.kind);
        }
    }
}
