/*
 * Singleton signed-out state: the private constructor leaves INSTANCE as the only object, so an
 * identity comparison is enough.
 */
package app.core;

/** The sign-in state once the user is known to be signed out. */
public final class LoggedOutState extends AuthState {
    public static final LoggedOutState INSTANCE = new LoggedOutState();

    private LoggedOutState() {
    }

    @Override
    public String toString() {
        return "LoggedOut";
    }
}
