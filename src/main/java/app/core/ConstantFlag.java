package app.core;

/**
 * Always reports true and never false; self returns this same instance.
 */
public final class ConstantFlag extends NodeListBase implements StateFlagSource {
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
