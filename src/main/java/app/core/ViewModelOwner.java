/*
 * Acts as lifecycle, saved-state and view model store owner for a fragment host. The lifecycle
 * registry and saved-state controller are created together on the first call to getLifecycle,
 * getSavedStateRegistry or getViewModelStore, and the callback runs once at that point. The view
 * model store and the arguments come from the host, while the saved state belongs to this owner.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Lazily builds the lifecycle and saved-state controller for a fragment host's view (the view
 * lifecycle owner): its own lifecycle and saved state, the host's view model store.
 */
public final class ViewModelOwner implements HasDefaultViewModelProviderFactory, SavedStateRegistryOwner, ViewModelStoreOwner {
    /**
     * Runs a single time, right after the saved-state controller is attached.
     */
    public final Runnable initCallback;
    public final BaseFragment host;
    /**
     * Both of these stay null until ensureInitialized has run.
     */
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController stateController = null;
    /**
     * A ViewModelStore supplied by the caller and returned as it is, not a saved-state registry.
     */
    public final ViewModelStore stateRegistry;
    public ViewModelProvider.Factory defaultFactory = null;

    public ViewModelOwner(BaseFragment baseFragment, ViewModelStore viewModelStoreRegistry, Runnable initCallback) {
        this.host = baseFragment;
        this.stateRegistry = viewModelStoreRegistry;
        this.initCallback = initCallback;
    }

    /**
     * ensureInitialized is not called here, so one of the getters must have run first; before that
     * the registry is still null.
     */
    public final void handleLifecycleEvent(Lifecycle.Event event) {
        this.lifecycleRegistry.handleLifecycleEvent(event);
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return this.stateController.getSavedStateRegistry();
    }

    public final void ensureInitialized() {
        // Later calls find the registry set and do nothing, so the callback never runs twice.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
            SavedStateRegistryController savedStateRegistryController = SavedStateRegistryController.create(this);
            this.stateController = savedStateRegistryController;
            // Attaching comes before the callback, so the callback sees a registry that is already
            // attached.
            savedStateRegistryController.performAttach();
            this.initCallback.run();
        }
    }

    /** The application behind the host's context, unwrapping ContextWrapper layers; null if none. */
    private Application findApplication() {
        Context applicationContext = this.host.requireContext().getApplicationContext();
        // A context that is not a ContextWrapper ends the search with null.
        while (applicationContext instanceof ContextWrapper) {
            if (applicationContext instanceof Application) {
                return (Application) applicationContext;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        return null;
    }

    /** Built once, with this owner's saved state and the host's arguments, and reused. */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        if (this.defaultFactory == null) {
            this.defaultFactory = new SavedStateViewModelFactory(findApplication(), this, this.host.getArguments());
        }
        return this.defaultFactory;
    }

    @Override
    public final CreationExtras getDefaultViewModelCreationExtras() {
        // Unlike the factory, these extras are rebuilt on every call. The application key is set
        // only when one is found.
        Application application = findApplication();
        MutableCreationExtras creationExtras = new MutableCreationExtras();
        if (application != null) {
            creationExtras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
        }
        // The saved-state owner key gets the host fragment, while the view model store owner key
        // gets this object.
        creationExtras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this.host);
        creationExtras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        Bundle bundle = this.host.getArguments();
        // Default arguments are added only when the host has a non-null arguments Bundle.
        if (bundle != null) {
            creationExtras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, bundle);
        }
        return creationExtras;
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        ensureInitialized();
        return this.stateRegistry;
    }

    @Override
    public final Lifecycle getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }
}
