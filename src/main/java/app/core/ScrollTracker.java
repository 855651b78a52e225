/*
 * Records one scroll session at a time as a list of timestamped PerfMark events under a scene
 * name. beginScroll opens or continues a session, the record and log methods append events only
 * while one is active, and stopScroll or a scene switch closes it through finishScroll, which
 * resets the shared static state. timeCall times a block and reports elapsed time afterward.
 */
package app.core;

import android.os.SystemClock;

import java.util.ArrayList;

public final class ScrollTracker {
   /**
    * All session state is static and shared; the instance methods synchronize on the single
    * instance, while the static helpers do not lock.
    */
   public static boolean active;
   public static String scene;
   public static long startTime;
   public static long lastUpdate;
   public static long totalDuration;
   public static int frameDrops;
   public static int frameCount;
   public static double scrollDistance;
   public static final ArrayList events;
   public static final ScrollTracker instance = new ScrollTracker();

   /**
    * Must be called with the instance lock held, as the callers here do, because it changes shared
    * state without its own synchronization.
    */
   public static void finishScroll(String reason) {
      recordEvent("scroll_end", "reason=".concat(reason));
      // Elapsed time below zero is clamped to 0.
      long elapsed = SystemClock.elapsedRealtime() - startTime;
      if ((elapsed < 0L ? 0L : elapsed) > 0L) {
         int drops = frameDrops;
      }

      String currentScene = scene;
      ArrayList currentEvents = events;
      CollectionUtils.toList(currentEvents);
      currentScene.getClass();
      // Resets the session fields and empties the events list, so the next session starts from
      // scratch.
      active = false;
      scene = "";
      startTime = 0L;
      lastUpdate = 0L;
      totalDuration = 0L;
      frameDrops = 0;
      scrollDistance = 0.0D;
      currentEvents.clear();
   }

   /**
    * The offset is measured from startTime, or is 0 when no session has started; for example,
    * startTime 1000 and now 1250 gives offset 250.
    */
   public static void recordEvent(String name, String details) {
      long offset;
      if (startTime != 0L) {
         offset = SystemClock.elapsedRealtime() - startTime;
      } else {
         offset = 0L;
      }

      PerfMark mark = new PerfMark(name, offset, details);
      events.add(mark);
   }

   public final synchronized void beginScroll(String newScene, String details) {
      // When the same scene is already active, only a scroll_continue event is added, and the
      // start time and events are kept.
      if (active && ObjectUtils.areEqual(scene, newScene)) {
         recordEvent("scroll_continue", details);
         return;
      }

      // Switching scenes closes the old session first; going from "home" to "detail" ends it with
      // reason "switch:detail".
      if (active) {
         finishScroll("switch:".concat(newScene));
      }

      active = true;
      scene = newScene;
      startTime = SystemClock.elapsedRealtime();
      lastUpdate = 0L;
      totalDuration = 0L;
      frameDrops = 0;
      scrollDistance = 0.0D;
      events.clear();
      recordEvent("scroll_start", details);
      boolean diagEnabled = PerfLogThrottle.enabled;
      // When PerfLogThrottle is enabled, a perf_diag event is added right after scroll_start.
      if (PerfLogThrottle.enabled) {
         recordEvent("perf_diag", "binderDiag=true");
      }
   }

   /**
    * Adds an event only while a session is active; outside a session nothing is recorded.
    */
   public final synchronized void logEvent(String name, String details, String prefix) {
      if (active) {
         recordEvent(name, details);
         return;
      }

      if (details.length() != 0) {
         " ".concat(details);
      }
   }

   public final synchronized boolean isActive() {
      return active;
   }

   public final synchronized String getScene() {
      // Returns an empty scene name whenever no session is active.
      return active ? scene : "";
   }

   /**
    * Builds the event text from the cost; for example, cost 42 with details "hit" gives "costMs=42
    * hit", and empty details give "costMs=42".
    */
   public final synchronized void recordCost(String name, long costMs, String details) {
      StringBuilder builder = new StringBuilder();
      builder.append("costMs=");
      builder.append(costMs);
      if (details.length() > 0) {
         builder.append(' ');
         builder.append(details);
      }

      String message = builder.toString();
      if (active) {
         recordEvent(name, message);
      }
   }

   public final synchronized void recordIfActive(String name, String details) {
      if (active) {
         recordEvent(name, details);
      }
   }

   /**
    * Does nothing when no session is open.
    */
   public final synchronized void stopScroll(String reason) {
      if (active) {
         finishScroll(reason);
      }
   }

   /**
    * Runs the block and returns its result, and elapsed time is recorded in the finally step even
    * when the block throws.
    */
   public final Object timeCall(String key, String category, String extra, Task block) {
		long start = SystemClock.elapsedRealtime();

		try {
			return block.invoke();
		} finally {
			HashUtils.recordElapsed(start, this, key, extra);
		}
	}

   /**
    * Times a block through the shared instance under the "gameLibrary" category with empty extra
    * text.
    */
   public static Object measureCall(Task block, String key) {
		return instance.timeCall(key, "gameLibrary", "", block);
	}

   static {
      StateSupplier supplier = new StateSupplier(25);
      new LazyValue(supplier::get);
      scene = "";
      events = new ArrayList();
   }
	

   /** logEvent with no scene prefix. */
   public final void logEvent(String name, String details) {
      // Forwards with an empty prefix.
      logEvent(name, details, "");
   }
}
