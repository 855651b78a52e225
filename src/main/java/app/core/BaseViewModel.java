/*
 * Adds the bookkeeping a ViewModel needs to release resources when cleared. It holds a cleared
 * flag readable from any thread, keyed tags, and an ordered set of closeables. closeResource
 * closes a resource through either close interface.
 */
package app.core;

import java.io.Closeable;

/** Base of the app's view models (an androidx ViewModel, so ViewModelProvider can keep it). */
public abstract class BaseViewModel extends androidx.lifecycle.ViewModel {
    /** Set once the view model is cleared. */
    public volatile boolean cleared;
    /** Tagged values closed with the view model. */
    public java.util.HashMap tags;
    /** Closeables closed with the view model. */
    public java.util.LinkedHashSet closeables;

    public BaseViewModel() {
    }

    /** Called once when the owner discards the view model; subclasses release their work here. */
    @Override
    public void onCleared() {
    }

    /** Closes a resource the view model held; a failure to close becomes a RuntimeException. */
    public static void closeResource(Object resource) {
        // Closeable is checked first, since it extends AutoCloseable; any other object is left
        // alone without error.
        if (resource instanceof Closeable) {
            try {
                ((Closeable) resource).close();
            } catch (Exception e) {
                // Wrapping the failure in an unchecked exception lets callers close without
                // declaring IOException.
                throw new RuntimeException(e);
            }
        } else if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
