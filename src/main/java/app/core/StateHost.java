package app.core;

/** What a StateListener2 follows: each time it is shown, hidden or changed, the listener gets it. */
public interface StateHost {
}
