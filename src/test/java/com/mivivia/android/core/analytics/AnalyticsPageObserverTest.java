/*
 * Page is a bare LifecycleOwner whose registry the test moves by hand. After analytics is
 * initialised, trackPageLifecycle attaches to that lifecycle. Each report appears as a log line
 * under the tag that events() reads. The log is not cleared between reads, so the second read
 * returns both the show and the stay event in order.
 */
package com.mivivia.android.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.core.AnalyticsConfig;
import app.core.AnalyticsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A tracked page reports page_show on resume and page_stay on pause. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPageObserverTest {

    static final class Page implements LifecycleOwner {
        /**
         * createUnsafe skips the registry's main-thread checks, so the test can send events
         * directly from its own thread.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Only lines starting with "event page_" count, so any other logging under the same
            // tag does not change the sizes asserted below.
            if (item.msg.startsWith("event page_")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void resumeReportsShowAndPauseReportsStay() {
        // What the analytics start does after consent (its app key comes from the native library,
        // which the stand-in withholds).
        AnalyticsReporter.appContext = RuntimeEnvironment.getApplication();
        AnalyticsConfig.initFully(RuntimeEnvironment.getApplication());
        Page page = new Page();
        // The supplier's map adds game_id=42 to the events, and "featured" is reported as
        // from=featured.
        PageLifecycleKt.trackPageLifecycle(page, "game_detail_page", "featured", () -> Map.of("game_id", "42"));

        // Going straight to ON_RESUME also passes the observer through create and start, yet
        // exactly one page_show is expected.
        page.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        List<String> shown = events();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("event page_show "));
        assertTrue(shown.get(0), shown.get(0).contains("page_id=game_detail_page"));
        assertTrue(shown.get(0), shown.get(0).contains("game_id=42"));
        assertTrue(shown.get(0), shown.get(0).contains("from=featured"));

        page.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        List<String> all = events();
        assertEquals(2, all.size());
        assertTrue(all.get(1), all.get(1).startsWith("event page_stay "));
        assertTrue(all.get(1), all.get(1).contains("page_id=game_detail_page"));
        // No time is advanced between resume and pause, so the reported stay time is 0.
        assertTrue(all.get(1), all.get(1).contains("time=0"));
        // The static context is reset so that later tests in the same run do not report through
        // it.
        AnalyticsReporter.appContext = null;
    }
}
