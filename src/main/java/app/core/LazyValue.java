/*
 * Computes a value on the first get and caches it in a volatile field, using double-checked
 * locking; later calls return the cached value without taking the lock.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArraySet;

public final class LazyValue implements ValueSupplier {
    public volatile Object value;
    public final Object supplier;

    public LazyValue() {
        this.supplier = new CopyOnWriteArraySet();
    }

    @Override
    public final Object get() {
        Object obj = this.value;
        if (obj == null) {
            synchronized (this) {
                obj = this.value;
                if (obj == null) {
                    // The supplier must return non-null; a null result throws and leaves value
                    // unset, so the next get calls the supplier again.
                    obj = ((ValueSupplier) this.supplier).get();
                    java.util.Objects.requireNonNull(obj, "Argument must not be null");
                    this.value = obj;
                }
            }
        }
        return obj;
    }

    public LazyValue(ValueSupplier supplier) {
        this.supplier = supplier;
    }
}
