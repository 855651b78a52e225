/*
 * Lets the holder of a job finish it, either normally or with a failure cause.
 */
package app.core;

/**
 * A job that its owner completes itself, normally or with an exception (the coroutine library's
 * CompletableJob). Both calls return false when the job was already completing.
 */
public interface JobOwner {
    boolean complete();

    boolean completeExceptionally(Throwable exception);
}
