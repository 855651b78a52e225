/*
 * Shaped like the android.os.Handler methods of the same names, including their boolean results.
 */
package app.core;

/** Posts work and messages to one thread's handler (MessagePoster wraps an android.os.Handler). */
public interface MessageDispatcher {
    boolean post(Runnable runnable);

    boolean sendEmptyMessage(int what);

    void removeMessages(int what);
}
