package app.core;

/** A game runtime that StateListener instances are attached to and detached from. */
public interface GameRuntime {
}
