/*
 * A Glide lifecycle listener that ignores start and stop. On destroy, it reads a request manager's
 * private lifecycleToRequestManager map through HiddenAccess and removes the entry for its
 * DeviceState.
 */
package app.core;

public final class ListenerRemovalCallback implements com.bumptech.glide.manager.LifecycleListener {
	// Glide's LifecycleRequestManagerRetriever, a package-private class.
	public final Object manager;
	public final DeviceState listener;

	public ListenerRemovalCallback(Object requestManager, DeviceState requestListener) {
		manager = requestManager;
		listener = requestListener;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}

	/**
	 * Runs once the lifecycle is destroyed, so the map no longer holds the entry afterwards.
	 */
	@Override
	public final void onDestroy() {
		((java.util.Map) HiddenAccess.get(manager.getClass(), manager, "lifecycleToRequestManager")).remove(listener);
	}
}
