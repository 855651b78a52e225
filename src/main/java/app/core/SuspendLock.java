/*
 * tryLock records the owner token only when the lock is actually taken, and unlock clears it
 * before releasing. So owner reads either null or the token of a holder.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.MutexImpl;

/**
 * A kotlinx coroutine Mutex that also keeps the owner token it was last taken with, readable by the
 * app. OWNER_FIELD updates that token atomically; unlocking clears it.
 */
public class SuspendLock extends MutexImpl {
    public static final AtomicReferenceFieldUpdater<SuspendLock, Object> OWNER_FIELD =
            AtomicReferenceFieldUpdater.newUpdater(SuspendLock.class, Object.class, "owner");

    public volatile Object owner;

    public SuspendLock(boolean locked) {
        super(locked);
    }

    @Override
    public boolean tryLock(Object owner) {
        boolean locked = super.tryLock(owner);
        if (locked) {
            // The token is set through the field updater on a volatile field, so other threads see
            // the write.
            OWNER_FIELD.set(this, owner);
        }
        return locked;
    }

    @Override
    public void unlock(Object owner) {
        // The token is cleared before the release: clearing after it could erase the token a new
        // holder had just stored.
        OWNER_FIELD.set(this, null);
        super.unlock(owner);
    }
}
