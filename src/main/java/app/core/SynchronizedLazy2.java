/*
 * Lazy value holder. The first getValue runs the ProviderFactory and publishes the result with a
 * compare-and-set on the volatile field b. Later calls return the stored value directly. The
 * initializer is dropped after a successful publish.
 */
package app.core;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy2 implements ValueSource, Serializable {

    /**
     * Creating the updater fails at class initialization if no volatile Object field named b
     * exists.
     */
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater( SynchronizedLazy2.class, Object.class, "b" );
    public volatile ProviderFactory initializer;
    // Looked up by name through VALUE_UPDATER.
    public volatile Object b;

    public SynchronizedLazy2(ProviderFactory providerFactory) {
        this.initializer = providerFactory;
        this.b = AppGraph.UNINITIALIZED;
    }

    @Override
    public final Object getValue() {
        Object obj = this.b;
        AppGraph uninitialized = AppGraph.UNINITIALIZED;
        // Once b holds a real value it is returned without touching the initializer.
        if (obj != uninitialized) {
            return obj;
        }

        ProviderFactory providerFactory = this.initializer;
        // A null initializer means another thread already published, so b is read at the end.
        if (providerFactory != null) {
            // Several threads can run the initializer at once; only the result that wins the
            // compare-and-set is kept.
            Object newValue = providerFactory.invoke();
            do {
                // The compare-and-set fails only when b has already changed. The loop then exits
                // and the winning thread's value is returned from b.
                if (VALUE_UPDATER.compareAndSet( this, uninitialized, newValue )) {
                    this.initializer = null;
                    return newValue;
                }
            } while (VALUE_UPDATER.get( this ) == uninitialized);
        }

        return this.b;
    }

    public final String toString() {
        // toString never triggers initialization; it only reads an already-set value.
        if (this.b != AppGraph.UNINITIALIZED) {
            return String.valueOf( getValue() );
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
