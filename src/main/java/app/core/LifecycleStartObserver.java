/*
 * Reacts only to lifecycle events by writing straight into the shared LifecycleOwnerHolder, so any
 * code that reads its active flag sees the latest start or stop.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

// 生命周期观察者 - 在 ON_START / ON_STOP 时更新持有者的激活标志
public final class LifecycleStartObserver implements BoundEventListener {
    public final LifecycleOwnerHolder owner;

    public LifecycleStartObserver(LifecycleOwnerHolder disposer) {
        this.owner = disposer;
    }

    @Override // BoundEventListener接口方法 - 处理生命周期事件
    public final void onEvent(ModelProvider sourceContainer, Lifecycle.Event eventType) {
        LifecycleOwnerHolder disposer = this.owner;

        if (eventType == Lifecycle.Event.ON_START) {
            disposer.active = true;
            return;
        }
        // All other events, such as ON_RESUME or ON_DESTROY, leave the flag unchanged, and the
        // source container is not consulted.
        if (eventType == Lifecycle.Event.ON_STOP) {
            disposer.active = false;
        }
    }
}
