/*
 * Turns controller input packets into navigation key codes on the main thread. In process, the hat
 * value becomes a direction key, with release debounce and hold state kept in the TimestampState
 * from stateHolder. Newly raised keyStatus bits become extra keys or a go-home action, and the
 * lowest keyStatus bit drives a press tracker that reports a short press on release. Key codes are
 * posted to sink's handler. After each event, scheduleTimeout and scheduleIdleCheck re-arm their
 * delayed runnables from the current state, and reset cancels both and clears all held state.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UdpNavigator {
    public long lastEventTime;
    public final ZlMultiHelper stateHolder;
    public final MultiStateHolder sink;
    public final ViewDispatcher navigationHost;
    public final PressTracker pressTracker;
    public final Handler handler;
    public final Task clock;
    public final TimeoutRunnable timeoutRunnable;
    public final TimeoutRunnable idleRunnable;

    public UdpNavigator(ZlMultiHelper stateHolder, MultiStateHolder sink, ViewDispatcher navigationHost) {
        super();
        // clock times the press tracker and the scheduled runnables, while the state machine's own
        // timing uses stateHolder.clock.
        this.clock = new WarmupTask(2);
        this.stateHolder = stateHolder;
        this.sink = sink;
        this.navigationHost = navigationHost;
        this.pressTracker = new PressTracker();
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new TimeoutRunnable(this, 1);
        this.idleRunnable = new TimeoutRunnable(this, 0);
    }

    public final void reset() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.removeCallbacks(this.idleRunnable);
        TimestampState sm = (TimestampState)this.stateHolder.primary;
        sm.enabled = true;
        sm.startOffset = null;
        sm.endOffset = null;
        sm.duration = null;
        PressTracker tracker = this.pressTracker;
        // A press still held at reset is marked released, so the button must be let go before it
        // can register again.
        if(tracker.down) {
            tracker.released = true;
        }
        tracker.down = false;
        tracker.downTime = null;
        tracker.handled = false;
    }

    public final void dispatch(InputEvent event) {
        // Off the main looper, the event is wrapped in a task and posted to the handler, which
        // keeps all state changes on one thread.
        if(!ObjectUtils.equal(Looper.myLooper(), this.handler.getLooper())) {
            ShowExportResultTask switchRunnable = new ShowExportResultTask(this, 26, event);
            this.handler.post(switchRunnable);
            return;
        }
        this.process(event);
    }

    public final void process(InputEvent inputEvent) {
        Task clock = this.clock;
        this.lastEventTime = ((Number) clock.invoke()).longValue();
        ZlMultiHelper stateHolder = this.stateHolder;
        TimestampState sm = (TimestampState) stateHolder.primary;
        int code = inputEvent.hatStatus;
        int flags = inputEvent.keyStatus;
        long now = ((Number) ((Task) stateHolder.clock).invoke()).longValue();
        sm.active = false;
        // sm.count still holds the previous keyStatus here; e.g. previous 0x01 and current 0x21
        // leave 0x20 newly raised.
        int previousFlags = sm.count;
        // a newly raised 0x20 flag requests navigation to the lobby
        boolean homeRequested = flags != previousFlags && (~previousFlags & flags & 0x20) != 0;
        ScrollHost scrollTarget = null;
        Integer keyCode;
        // Values 1, 2 and 3 produce the same key, as do 5, 6 and 7; any value outside 0 to 7 means
        // no direction.
        switch(code) {
            case 0:
                keyCode = 19;
                break;
            case 1:
            case 2:
            case 3:
                keyCode = 22;
                break;
            case 4:
                keyCode = 20;
                break;
            case 5:
            case 6:
            case 7:
                keyCode = 21;
                break;
            default:
                keyCode = null;
                break;
        }
        List empty = java.util.Collections.emptyList();
        List keyEvents;
        // With no direction, the release start is recorded once, and after 100 ms of release the
        // state re-enables so the next direction counts as fresh. E.g. after a release at 1000, an
        // event at 1050 keeps the old key and one at 1100 clears it, so a release shorter than 100
        // ms followed by the same direction emits nothing.
        if(keyCode == null) {
            sm.paused = false;
            sm.startOffset = null;
            if(sm.duration == null) {
                sm.duration = now;
            }
            Long duration = sm.duration;
            if(now - (duration != null ? duration.longValue() : now) >= 100L) {
                sm.enabled = true;
                sm.endOffset = null;
            }
            keyEvents = empty;
        }
        else {
            sm.duration = null;
            if(sm.enabled) {
                sm.enabled = false;
                sm.endOffset = keyCode;
                sm.startOffset = keyCode;
                sm.endTime = now;
                sm.startTime = now;
                keyEvents = java.util.Collections.singletonList(keyCode);
            }
            else {
                Integer lastKey = sm.endOffset;
                if(lastKey == null || !keyCode.equals(lastKey)) {
                    sm.endOffset = keyCode;
                    sm.startOffset = keyCode;
                    sm.endTime = now;
                    sm.startTime = now;
                    keyEvents = java.util.Collections.singletonList(keyCode);
                }
                else {
                    // While the same direction is held, no new key is emitted, but a non-null
                    // startOffset lets scheduleTimeout arm the timeout at sm.computeDeadline();
                    // after a home request, paused keeps it null until the hat is released.
                    if(sm.paused) {
                        sm.startOffset = null;
                    }
                    else {
                        sm.startOffset = keyCode;
                    }
                    keyEvents = empty;
                }
            }
        }
        int lastFlags = sm.count;
        List flagEvents;
        // Storing flags here sets the baseline for the next packet; a newly raised 2 bit emits key
        // 4, e.g. with previous 0 and current 2.
        if(flags != lastFlags) {
            int newlySet = ~lastFlags & flags;
            sm.count = flags;
            if(newlySet != 0 && (newlySet & 2) != 0) {
                flagEvents = java.util.Collections.singletonList(4);
            }
            else {
                flagEvents = empty;
            }
        }
        else {
            flagEvents = empty;
        }
        List events;
        // A home request drops this packet's key and flag events and sets paused, which stays set
        // until the hat reports no direction.
        if(homeRequested) {
            sm.active = true;
            sm.paused = true;
            sm.startOffset = null;
            events = empty;
        }
        else {
            ArrayList combined = new ArrayList<>(2);
            events = combined;
            combined.addAll(keyEvents);
            combined.addAll(flagEvents);
        }
        boolean goHome = sm.active;
        sm.active = false;
        if(goHome) {
            // reset clears the timers and hold state; every home path then returns, so press
            // tracking and scheduling are skipped for this packet.
            reset();
            Activity activity = ((ActivityTracker) this.navigationHost.target).getForegroundActivity();
            String message = "UDP NAV goHome activity="
                    .concat(activity != null ? activity.getClass().getSimpleName() : "null");
            DiagLog.log(4, "WpsUdpDiag", message, null);
            if(activity != null && !activity.isFinishing()) {
                if(activity.getClass().getSimpleName().equals("LobbyActivity")) {
                    LobbyNavigationHost navigable;
                    if(activity instanceof LobbyNavigationHost) {
                        navigable = (LobbyNavigationHost) activity;
                    }
                    else {
                        navigable = null;
                    }
                    if(navigable != null) {
                        LobbyActivity lobby = (LobbyActivity) navigable;
                        ViewPager pager = lobby.viewPager;
                        if(pager != null && lobby.pagerAdapter != null) {
                            int ordinal = (lobby.isFeaturedTab(pager.getCurrentItem()) ? HomeAction.SCROLL_FEATURED_TO_TOP
                                    : HomeAction.SWITCH_TO_FEATURED).ordinal();
                            // Ordinal 0 selects the featured tab, ordinal 1 scrolls the current
                            // page to the top if it is a ScrollHost, and any other value is
                            // reported as unexpected.
                            if(ordinal == 0) {
                                lobby.selectTabByKey("featured", "controller_home");
                                return;
                            }
                            if(ordinal != 1) {
                                ErrorReporter.unexpectedBranch();
                                return;
                            }
                            androidx.fragment.app.Fragment page = lobby.getCurrentPage();
                            if(page instanceof ScrollHost) {
                                scrollTarget = (ScrollHost) page;
                            }
                            if(scrollTarget != null) {
                                scrollTarget.scrollToTopIfNeeded();
                                return;
                            }
                        }
                    }
                }
                else {
                    // Any other foreground activity launches the lobby activity with no transition
                    // animation.
                    Intent intent = new Intent("com.mivivia.android.action.LOBBY")
                            .setClassName(activity.getPackageName(), "com.mivivia.android.feature.lobby.LobbyActivity")
                            .addFlags(603979776);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
            return;
        }
        MultiStateHolder sink = this.sink;
        Iterator iterator = events.iterator();
        // Key events are posted before flag events, each as a DispatchTask on sink's handler.
        while(iterator.hasNext()) {
            int key = ((Number) iterator.next()).intValue();
            ((Handler) sink.poster).post(new DispatchTask(key, 3, sink));
        }
        this.scheduleTimeout();

        long pressTime = ((Number) clock.invoke()).longValue();
        PressTracker pressTracker = this.pressTracker;
        boolean pressed = (flags & 1) != 0;
        List pressEvents = empty;
        // After a reset during a press, input is ignored until the button is up; tracking then
        // resumes with the next press.
        if(pressTracker.released) {
            if(!pressed) {
                pressTracker.released = false;
            }
        }
        else {
            ArrayList arrayList1 = new ArrayList<>(1);
            pressEvents = arrayList1;
            // The rising edge records downTime; the falling edge emits a short-press event unless
            // the hold was already handled.
            if(pressed && !pressTracker.down) {
                pressTracker.down = true;
                pressTracker.downTime = pressTime;
                pressTracker.handled = false;
            }
            else if(!pressed && pressTracker.down) {
                pressTracker.down = false;
                pressTracker.downTime = null;
                if(!pressTracker.handled) {
                    arrayList1.add(new IdleEvent());
                }
                pressTracker.handled = false;
            }
        }
        // Events built here are only IdleEvent; LongPressKey is also accepted, and any other type
        // ends processing before scheduleIdleCheck runs.
        for(KeyBase sessionEvent : (List<KeyBase>) pressEvents) {
            if(sessionEvent instanceof IdleEvent) {
                ((Handler) sink.poster).post(new DispatchTask(23, 3, sink));
                continue;
            }
            if(sessionEvent instanceof LongPressKey) {
                ((Handler) sink.poster).post(new TaskRunner(24, sink));
                continue;
            }
            ErrorReporter.unexpectedBranch();
            return;
        }
        this.scheduleIdleCheck();
    }

    /**
     * Arms idleRunnable 500 ms after the press began while it is held and unhandled; e.g. down at
     * 2000 with the clock at 2120 gives 380 ms, and a time already past runs it at once.
     */
    public final void scheduleIdleCheck() {
        Long target = null;
        this.handler.removeCallbacks(this.idleRunnable);
        PressTracker pressTracker = this.pressTracker;
        if(pressTracker.down && !pressTracker.handled) {
            Long downTime = pressTracker.downTime;
            if(downTime != null) {
                target = downTime + 500L;
            }
        }
        if(target != null) {
            long delay = target - ((Number) this.clock.invoke()).longValue();
            this.handler.postDelayed(this.idleRunnable, (delay < 0L ? 0L : delay));
        }
    }

    /**
     * Re-arms timeoutRunnable only while startOffset is set, at computeDeadline's time, clamped to
     * zero delay if that time has passed.
     */
    public final void scheduleTimeout() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        TimestampState sm = (TimestampState)this.stateHolder.primary;
        if(sm.startOffset != null) {
            Long target = sm.computeDeadline();
            if(target != null) {
                long delay = target - ((Number) this.clock.invoke()).longValue();
                this.handler.postDelayed(this.timeoutRunnable, (delay < 0L ? 0L : delay));
            }
        }
    }
}
