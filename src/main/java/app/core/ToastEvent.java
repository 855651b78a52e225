package app.core;

/**
 * A one-off message the launch screen shows as a toast: ToastMessage, NetworkDisconnected or LaunchPipelineFailed.
 */
public interface ToastEvent {
}
