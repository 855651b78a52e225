package app.core;

/**
 * A launch progress update: Progress, SetPhase or GameError.
 */
public interface ProgressInfo {
}
