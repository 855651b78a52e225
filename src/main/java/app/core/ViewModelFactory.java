/*
 * ViewModelProvider calls create with the requested class. This factory builds by its fixed kind
 * instead, and passes modelClass only into the error message.
 */
package app.core;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory handed to ViewModelProvider; kind picks the view model it makes (1: ReusableBufferTask).
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The cast to T is unchecked, so the caller must ask with the class matching the kind.
        switch (this.kind) {
            case 1:
                return (T) new ReusableBufferTask();
            // Any kind other than 1 throws IllegalArgumentException naming both the kind and the
            // requested class.
            default:
                throw new IllegalArgumentException("Unknown view model kind " + this.kind + " for " + modelClass);
        }
    }
}
