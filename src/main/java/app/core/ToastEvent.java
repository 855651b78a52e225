package app.core;

/**
 * A one-off effect of a game launch for the screen (GameLaunchViewModel.effects): a toast
 * (ToastMessage, NetworkDisconnected, LaunchPipelineFailed), OpenGame, InsufficientStorage or
 * MembershipRequired.
 */
public interface ToastEvent {
}
