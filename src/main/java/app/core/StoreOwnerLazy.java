/*
 * Supplies a ViewModelProvider.Factory on demand for MyGamesFragment, using a ViewModelStoreOwner
 * read from a lazily provided value.
 */
package app.core;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Resolves the view model factory, preferring the owner's default factory
 * and falling back to the fragment's.
 */
public final class StoreOwnerLazy
        extends kotlin.jvm.internal.Lambda<Object> implements Task {
    public final MyGamesFragment ownerProvider;
    public final ValueSource viewModelLazy;

    public StoreOwnerLazy(
            MyGamesFragment fragment, ValueSource viewModelLazy) {
        super(0);
        this.ownerProvider = fragment;
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final Object invoke() {
        ViewModelStoreOwner current =
                (ViewModelStoreOwner) viewModelLazy.getValue();
        // An owner that does not implement HasDefaultViewModelProviderFactory, or whose default
        // factory is null, falls through to the fragment's default factory.
        HasDefaultViewModelProviderFactory parentChain = current instanceof HasDefaultViewModelProviderFactory
                ? (HasDefaultViewModelProviderFactory) current : null;
        if (parentChain != null) {
            ViewModelProvider.Factory factory = parentChain.getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }
        ViewModelProvider.Factory fallback = ownerProvider.getDefaultViewModelProviderFactory();
        return fallback;
    }
}
