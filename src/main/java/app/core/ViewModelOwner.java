package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

import app.core.ab2;
import app.core.j01;
import app.core.vp1;

/**
 * Lazily builds the lifecycle and saved-state controller for a fragment host.
 */
public final class ViewModelOwner implements j01, ab2, Result2 {
    public final TaskRunner initCallback;
    public final BaseFragment host;
    public DeviceState lifecycleRegistry = null;
    public StateController stateController = null;
    public final ResourceCloser stateRegistry;
    public ViewModelFactory defaultFactory = null;

    public ViewModelOwner(BaseFragment baseFragment, ResourceCloser viewModelStoreRegistry, TaskRunner initCallback) {
        this.host = baseFragment;
        this.stateRegistry = viewModelStoreRegistry;
        this.initCallback = initCallback;
    }

    /**
     * ensureInitialized must have run first; before that lifecycleRegistry is null.
     */
    public final void handleLifecycleEvent(EventType event) {
        this.lifecycleRegistry.handleEvent(event);
    }

    @Override
    public final LifecycleOwnerHolder b() {
        ensureInitialized();
        return (LifecycleOwnerHolder) this.stateController.holder;
    }

    /**
     * lifecycleRegistry being null is the only "not yet set up" flag; it is set first, and
     * initCallback runs last, after the state controller is initialised.
     */
    public final void ensureInitialized() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new DeviceState(this);
            StateController savedStateRegistryController = new StateController(this);
            this.stateController = savedStateRegistryController;
            savedStateRegistryController.init();
            this.initCallback.run();
        }
    }

    @Override
    public final ViewModelFactory d() {
        BaseFragment baseFragmentHost = this.host;
        ViewModelFactory defaultViewModelProviderFactory = baseFragmentHost.getFactory();
        // A factory on the host that differs from its default wins and is cached; otherwise one is
        // built once and reused.
        if (!defaultViewModelProviderFactory.equals(baseFragmentHost.defaultFactory)) {
            this.defaultFactory = defaultViewModelProviderFactory;
            return defaultViewModelProviderFactory;
        }
        if (this.defaultFactory == null) {
            Context applicationContext = baseFragmentHost.requireContext().getApplicationContext();
            Application application = null;
            // Unwraps ContextWrapper layers until an Application is found; application stays null
            // if none is.
            while (true) {
                if (!(applicationContext instanceof ContextWrapper)) {
                    break;
                }
                if (applicationContext instanceof Application) {
                    application = (Application) applicationContext;
                    break;
                }
                applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
            }
            this.defaultFactory = new StateViewModelFactory(application, baseFragmentHost, baseFragmentHost.arguments);
        }
        return this.defaultFactory;
    }

    @Override
    public final vp1 e() {
        BaseFragment baseFragmentHost = this.host;
        Context applicationContext = baseFragmentHost.requireContext().getApplicationContext();
        Application application = null;
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                break;
            }
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        vp1 creationExtras = new vp1();
        Map map = creationExtras.map;
        // The application and arguments entries are added only when present.
        if (application != null) {
            map.put(ZlAppAdapter.bitmapAdapter, application);
        }
        map.put(ObjectUtils.VIEW_MODEL_OWNER_KEY, baseFragmentHost);
        map.put(ObjectUtils.VIEW_MODEL_OWNER_HOLDER, this);
        Bundle bundle = baseFragmentHost.arguments;
        if (bundle != null) {
            map.put(ObjectUtils.SAVED_STATE_ARGS, bundle);
        }
        return creationExtras;
    }

    @Override
    public final ResourceCloser g() {
        ensureInitialized();
        return this.stateRegistry;
    }

    @Override
    public final DeviceState i() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }
}
