package app.core;

/**
 * Callback whose single method receives a MenuBuilder.
 */
public interface ResultCallback {
    void onResult(MenuBuilder menu);
}
