package app.core;

public final class ListenerRemovalCallback implements LifecycleCallback {
	public final com.bumptech.glide.manager.a manager;
	public final DeviceState listener;

	public ListenerRemovalCallback(com.bumptech.glide.manager.a requestManager, DeviceState requestListener) {
		manager = requestManager;
		listener = requestListener;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}

	@Override
	public final void onDestroy() {
		// The listener is removed only on destroy; start and stop leave it in place.
		manager.a.remove(listener);
	}
}
