/*
 * Lets a loader step through fetch stages and cancel the current one.
 */
package app.core;

/**
 * Tries, one after another, the ways to fetch an image's data (from a cache or the source).
 * startNext starts the next attempt and says whether one was started.
 */
public interface DataFetcherGenerator {
    boolean startNext();

    void cancel();
}
