/*
 * A Kotlin function object, so one class can serve as each producer lambda. Every call reads the
 * fragment's current value, and any kind other than 0 or 1 yields the factory.
 */
package app.core

import androidx.fragment.app.Fragment

/**
 * Supplies what a fragment's ViewModelLazy needs from the fragment: kind 0 its ViewModelStore,
 * 1 its default CreationExtras, 2 its default ViewModelProvider.Factory.
 */
class OwnerProducer<T>(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int,
) : () -> T {
    /**
     * The cast is unchecked: if T does not match the kind, a ClassCastException appears where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        when (kind) {
            0 -> fragment.viewModelStore
            1 -> fragment.defaultViewModelCreationExtras
            else -> fragment.defaultViewModelProviderFactory
        } as T
}
