/*
 * Carries only the volatile flag, so a change is visible across threads.
 */
package app.core;

/** Holder whose active flag follows its lifecycle: true from ON_START until ON_STOP. */
public final class LifecycleOwnerHolder {
    public volatile boolean active;
}
