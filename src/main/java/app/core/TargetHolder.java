package app.core;

/** Trivial data holder — wraps a single page (fragment) reference. */
public final class TargetHolder {
    /**
     * Final; the wrapped page is fixed at construction and never replaced.
     */
    public final androidx.fragment.app.Fragment target;
    public TargetHolder(androidx.fragment.app.Fragment target) {
        this.target = target;
    }
}
