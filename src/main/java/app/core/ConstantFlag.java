/*
 * A lock-free list head whose flag queries are fixed: isTrue always returns true, isFalse always
 * false, and self returns this.
 */
package app.core;

import kotlinx.coroutines.internal.LockFreeLinkedListHead;

public final class ConstantFlag extends LockFreeLinkedListHead implements StateFlagSource {
    @Override
    public boolean isFalse() {
        return false;
    }

    @Override
    public boolean isTrue() {
        return true;
    }

    @Override
    public ConstantFlag self() {
        return this;
    }
}
