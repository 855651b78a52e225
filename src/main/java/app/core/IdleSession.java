/*
 * Singleton phase: the private constructor leaves INSTANCE as the only object, so an identity
 * check against it is enough.
 */
package app.core;

/**
 * The session phase when no game play session is pending or running.
 */
public final class IdleSession implements SessionPhase {
    public static final IdleSession INSTANCE = new IdleSession();

    private IdleSession() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
