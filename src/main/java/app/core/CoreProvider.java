package app.core;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies host-activity objects to the fragment, chosen by selector.
 */
public final class CoreProvider extends Lambda<Object> implements Task {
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
        // 0 gives the activity's view-model store, 1 gives its creation extras, and any other value gives the view
        // model factory.
        switch (this.selector) {
            case 0:
                ViewModelStore resourceCloser = fragment.requireActivity().getViewModelStore();
                // A null store or factory throws here instead of reaching the caller.
                resourceCloser.getClass();
                return resourceCloser;
            case 1:
                return fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                ViewModelProvider.Factory viewModelFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
                viewModelFactory.getClass();
                return viewModelFactory;
        }
    }
}
