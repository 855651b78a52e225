/*
 * Subclasses LifecycleRegistry and adds only dispatch, a second name for handling a lifecycle
 * event.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The lifecycle a ModelProvider hands out: androidx's LifecycleRegistry, driven by the report
 * fragment through dispatch.
 */
public class DeviceState extends LifecycleRegistry {

    public DeviceState(LifecycleOwner provider) {
        super(provider);
    }

    /** Moves the lifecycle to the state that follows event, telling its observers. */
    public void dispatch(Lifecycle.Event event) {
        // Observers added later still receive the events up to the current state, because
        // LifecycleRegistry brings them up to date.
        handleLifecycleEvent(event);
    }
}
