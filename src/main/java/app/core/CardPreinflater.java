/*
 * Static entry points for prewarming game-library card views through one shared
 * CardPrewarmController, library. Callers start or boost inflation with preinflate or
 * preinflateUrgent, return views with recycleView and gate work with setPaused. Every method reads
 * library.paused first, and when work may proceed it sets library.state to 1 under library.lock
 * before asking the controller for more views.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class CardPreinflater {

    /**
     * Single controller used by every method here; its pools are keyed by Unit.INSTANCE, so there
     * is one pool of card views.
     */
    public static final CardPrewarmController library = new CardPrewarmController(
            Collections.singletonList(Unit.INSTANCE),
            new IntFactory(19),
            Collections.singletonList(Unit.INSTANCE),
            new IntFactory(20),
            false, new PreinflateDispatcher(5), "gameLibrary", 192);

    public static void preinflate(Context context, ViewGroup container, int deviceWidthPx) {
        Context context2 = context;
        android.view.ViewGroup viewGroup = container;
        CardPrewarmController lib = library;
        if (!lib.paused.get()) {
            synchronized (lib.lock) {
                lib.state = 1;
            }
        }
        Map targets = Collections.singletonMap(Unit.INSTANCE, deviceWidthPx);
        lib.attachWithTargets(context2, viewGroup, targets, UpdatePolicy.REPLACE);
    }

    public static void preinflateUrgent(Context context, ViewGroup container, int deviceWidthPx) {
        Context context2 = context;
        android.view.ViewGroup viewGroup = container;
        Unit it = Unit.INSTANCE;
        CardPrewarmController lib = library;
        // While paused, the controller is still attached and its target raised without the urgent
        // flag; state is left alone and the deferral is logged.
        if (lib.paused.get()) {
            lib.attach(context2, viewGroup);
            // The target is never below 48; e.g. 10 ready plus 5 in flight plus 8 gives 23, so 48
            // is used.
            int targetCount = Math.max(readyCount() + lib.poolFor(it).inFlight.get() + 8, 48);
            lib.setTarget(targetCount, false);
            ScrollTracker.instance.recordIfActive(
                    "card_preinflate_urgent_deferred",
                    "ready=" + readyCount() + " target=" + targetCount);
            return;
        }
        lib.attach(context2, viewGroup);
        synchronized (lib.lock) {
            lib.state = 1;
        }
        // A negative deviceWidthPx adds nothing; e.g. 40 ready, 10 in flight and 20 extra give 70,
        // above the 48 floor.
        int extra = deviceWidthPx < 0 ? 0 : deviceWidthPx;
        int targetCount2 = Math.max(readyCount() + lib.poolFor(it).inFlight.get() + extra, 48);
        lib.setTarget(targetCount2, true);
    }

    public static boolean isPaused() {
        return library.paused.get();
    }

    public static void recycleView(View view) {
        CardPrewarmController lib = library;
        if (lib.active.get()) {
            lib.poolFor(Unit.INSTANCE).readyViews.offer(view);
        }
    }

    public static int readyCount() {
        return library.poolSize(Unit.INSTANCE);
    }

    public static void ensureReady() {
        CardPrewarmController lib = library;
        if (!lib.paused.get()) {
            lib.schedulePrewarm();
        }
    }

    public static void setPaused(boolean paused) {
        CardPrewarmController lib = library;
        // Passing the current paused value does nothing, so there is no log line and no setIdle
        // call.
        if (lib.paused.get() == paused) return;
        if (paused) {
            ScrollTracker.instance.logEvent(
                    "card_preinflate_pause",
                    "ready=" + readyCount() + " inFlight=" + lib.poolFor(Unit.INSTANCE).inFlight.get(),
                    "gameLibrary");
        } else {
            synchronized (lib.lock) {
                lib.state = 1;
            }
            ScrollTracker.instance.logEvent("card_preinflate_resume",
                    TextUtils2.joinWithNumber(readyCount(), "ready=", " target=48"),
                    "gameLibrary");
        }
        lib.setIdle(paused);
    }
}
