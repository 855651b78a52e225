/*
 * Weak reference that does not keep the call alive; once the call is collected get() returns null,
 * while stackTrace, held strongly, still tells where it was made.
 */
package app.core;

import java.lang.ref.WeakReference;

/**
 * A connection's weak hold on a call using it. stackTrace records where the call was made, so a
 * call that is dropped without being closed can be reported as a leak.
 */
public final class AllocationReference extends WeakReference<ConnectionAllocator> {
    public final Object stackTrace;

    public AllocationReference(ConnectionAllocator referent, Object stackTrace) {
        super(referent);
        this.stackTrace = stackTrace;
    }
}
