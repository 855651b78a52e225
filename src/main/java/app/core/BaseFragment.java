/*
 * Fragment base that keeps its view's lifecycle owner and any saved view state not yet restored;
 * both fields are public and start null.
 */
package app.core;

/** Base of the app's fragments (an androidx Fragment). */
public abstract class BaseFragment extends androidx.fragment.app.Fragment {
    /** Lifecycle and saved state of this fragment's view, while it has one. */
    public ViewModelOwner viewModelOwner;
    /** Saved state of the view, kept until the view's state owner has restored it. */
    public android.os.Bundle pendingArgs;

    public BaseFragment() {
    }
}
