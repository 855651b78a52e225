package app.core;

/**
 * Clock that reports position and duration, seeks in microseconds, and advances from a loading
 * state.
 */
public interface TimeSource {
    boolean advanceTo(LoadingState loadingState);

    long getDuration();

    long getPosition();

    boolean isReady();

    void seekTo(long positionUs);
}
