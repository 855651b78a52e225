package app.core;

/**
 * Resolves the view model factory, preferring the owner's default factory
 * and falling back to the fragment's.
 */
public final class StoreOwnerLazy
        extends AbstractFunction implements Task {
    public final MyGamesFragment ownerProvider;
    public final ValueSource viewModelLazy;

    public StoreOwnerLazy(
            MyGamesFragment fragment, ValueSource viewModelLazy) {
        super(0);
        this.ownerProvider = fragment;
        this.viewModelLazy = viewModelLazy;
    }

    /**
     * The owner's default factory wins when the lazy value is a FactoryOwner and returns a
     * non-null one; otherwise the fragment's factory is returned.
     */
    @Override
    public final Object invoke() {
        Result2 current =
                (Result2) viewModelLazy.getValue();
        FactoryOwner parentChain = current instanceof FactoryOwner
                ? (FactoryOwner) current : null;
        if (parentChain != null) {
            ViewModelFactory factory = parentChain.getDefaultFactory();
            if (factory != null) {
                return factory;
            }
        }
        ViewModelFactory fallback = ownerProvider.getFactory();
        return fallback;
    }
}
