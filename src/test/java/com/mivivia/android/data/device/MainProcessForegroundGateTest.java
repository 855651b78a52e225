/*
 * Checks, under Robolectric, that the process-wide foreground gate tells its listeners when the
 * only activity comes to the front and when it leaves. The startup provider is set up first. The
 * gate's singleton is then registered on the application, and a listener collects each boolean it
 * is given. After each lifecycle step, the test compares that list and the gate's isForeground
 * flag.
 */
package com.mivivia.android.data.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The process foreground flag follows a screen going to the front and away. */
@RunWith(RobolectricTestRunner.class)
public class MainProcessForegroundGateTest {

    @Test
    public void listenersHearForegroundAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // The host starts the manifest's startup provider (Robolectric starts no providers itself).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mivivia.android.androidx-startup");
        List<Boolean> heard = new ArrayList<>();
        MainProcessForegroundGate.INSTANCE.register(app);
        MainProcessForegroundGate.addListener(foreground -> heard.add(foreground));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Idling the main looper runs the callbacks that setup posted, so the single true is
        // expected only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), heard);
        assertEquals(true, MainProcessForegroundGate.isForeground.get());

        screen.pause().stop();
        // The false is not checked right after stop. Idling two seconds of looper time first lets
        // delayed callbacks run before the list and flag are compared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of(true, false), heard);
        assertEquals(false, MainProcessForegroundGate.isForeground.get());
    }
}
