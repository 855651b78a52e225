/*
 * Holds the current session phase, which starts as idle; the field is volatile so a new phase is
 * visible to other threads.
 */
package app.core;

public final class VolatileStrategyHolder {
    public volatile SessionPhase strategy = IdleSession.INSTANCE;
}
