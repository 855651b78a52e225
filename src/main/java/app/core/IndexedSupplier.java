/*
 * invoke switches on kind: kind 3 returns the name of whichever thread calls it at that moment,
 * and any other kind throws IllegalStateException. getLabel turns that result into a String.
 */
package app.core;

/**
 * Small value suppliers, kind picking the value. Kind 3 names the calling thread, the label each
 * log entry carries.
 */
public final class IndexedSupplier implements Task {
    public final int kind;

    public IndexedSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 3:
                return Thread.currentThread().getName();
            default:
                throw new IllegalStateException("no value for kind " + this.kind);
        }
    }

    public final String getLabel() {
        return String.valueOf(invoke());
    }
}
