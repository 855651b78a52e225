package app.core;

/** Trivial data holder — wraps a single CurrentPage reference. */
public final class TargetHolder {
    /**
     * Final; the wrapped page is fixed at construction and never replaced.
     */
    public final CurrentPage target;
    public TargetHolder(CurrentPage target) {
        this.target = target;
    }
}
