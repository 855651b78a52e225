package app.core;

/** The user's sign-in state (AuthenticatedState carries the user). */
public abstract class AuthState {
}
