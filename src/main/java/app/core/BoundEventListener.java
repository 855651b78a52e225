/*
 * Lifecycle observer told of each lifecycle event along with a model provider.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public interface BoundEventListener extends LifecycleObserver {

    void onEvent(ModelProvider model, Lifecycle.Event event);

}
