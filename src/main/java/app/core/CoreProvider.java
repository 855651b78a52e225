package app.core;

/**
 * Supplies host-activity objects to the fragment, chosen by selector.
 */
public final class CoreProvider extends AbstractFunction implements Task {
    public final int selector;
    public final GameLibraryFragment owner;

    public CoreProvider(GameLibraryFragment gameLibraryFragment, int i) {
        super(0);
        this.selector = i;
        this.owner = gameLibraryFragment;
    }

    @Override
    public final Object invoke() {
        BaseFragment fragment = this.owner;
        // 0 gives the resource closer, 1 gives the extras, and any other value gives the view
        // model factory.
        switch (this.selector) {
            case 0:
                ResourceCloser resourceCloser = fragment.requireHostActivity().getResourceCloser();
                // A null closer or factory throws here instead of reaching the caller.
                resourceCloser.getClass();
                return resourceCloser;
            case 1:
                return fragment.requireHostActivity().getExtras();
            default:
                ViewModelFactory viewModelFactory = fragment.requireHostActivity().getViewModelFactory();
                viewModelFactory.getClass();
                return viewModelFactory;
        }
    }
}
