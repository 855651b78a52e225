package app.core;

/** Base of the app's fragments (an androidx Fragment). */
public abstract class BaseFragment extends androidx.fragment.app.Fragment {
    public BaseFragment() {
    }
}
