/*
 * One class serves both navigation timers, chosen by kind. Kind 1 is the repeat. If a direction is
 * still held, it restamps startTime from the state holder's clock, posts one repeat to the sink's
 * Handler and re-arms itself through scheduleTimeout. Any other kind is the long press. It fires
 * once per press, only while the key is down and not yet handled. Both paths post their work to
 * the sink's Handler rather than running it here.
 */
package app.core;

import android.os.Handler;

/**
 * Timers of the LAN controller navigation. Kind 1 repeats the held direction (first after 400 ms,
 * then every 220 ms). Kind 0 turns an OK press held for 500 ms into a long press.
 */
public final class TimeoutRunnable implements Runnable {
    public final UdpNavigator navigator;
    public final int kind;

    public TimeoutRunnable(UdpNavigator navigator, int kind) {
        this.navigator = navigator;
        this.kind = kind;
    }

    @Override
    public void run() {
        UdpNavigator nav = this.navigator;
        MultiStateHolder sink = nav.sink;
        if (this.kind == 1) {
            TimestampState sm = (TimestampState) nav.stateHolder.primary;
            Integer key = sm.startOffset;
            // No held direction means the key was released, so the repeat chain ends without
            // re-arming.
            if (key == null) {
                return;
            }
            // A repeat moves startTime on, so the next deadline is 220 ms later.
            sm.startTime = ((Number) ((Task) nav.stateHolder.clock).invoke()).longValue();
            ((Handler) sink.poster).post(new DispatchTask(key, 3, sink));
            nav.scheduleTimeout();
            return;
        }
        PressTracker tracker = nav.pressTracker;
        if (tracker.down && !tracker.handled) {
            // Setting handled first means a later run of this timer for the same press posts
            // nothing.
            tracker.handled = true;
            ((Handler) sink.poster).post(new TaskRunner(24, sink));
        }
    }
}
