/*
 * Holds one value, null allowed, with equality and hash taken from that value; toString shows a
 * ClosedState as its own text and anything else as Value(...).
 */
package app.core;

public final class ValueWrapper {
    /**
     * A single shared FailedResult2, created once when the class loads.
     */
    public static final FailedResult2 EMPTY = new FailedResult2();

    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ValueWrapper) {
            return ObjectUtils.areEqual(this.value, ((ValueWrapper) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        if (obj instanceof ClosedState) {
            return ((ClosedState) obj).toString();
        }
        return "Value(" + obj + ')';
    }
}
