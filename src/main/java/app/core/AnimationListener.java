/*
 * Three callbacks with no arguments; implementations receive no Animator or view.
 */
package app.core;

/** Callbacks of a view animation: started, ended normally, stopped (cancelled). */
public interface AnimationListener {
    void onStart();

    void onEnd();

    void onStop();
}
