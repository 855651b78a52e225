/*
 * Checks that DongleManager gives up the dongle when the game runtime comes to the foreground and
 * takes it back when the runtime goes to the background. The test calls the manager's receiver
 * directly with both intents and reads the static releasedForGame flag after each.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivivia.android.WpsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DongleManagerTest {

    @Test
    public void dongleIsHandedToTheGameRuntimeAndTakenBackWhenItLeaves() throws Exception {
        WpsApplication app = (WpsApplication) RuntimeEnvironment.getApplication();
        DongleManager.INSTANCE.install(app);
        DongleManager.INSTANCE.initializeSdk();

        // The manager's own receiver, as registered by install (called directly: install runs once
        // per process).
        GameRuntimeReceiver receiver = DongleManager.INSTANCE.getGameRuntimeReceiver();
        try {
            receiver.onReceive(app, new Intent("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND"));
        } catch (IllegalStateException graphNotBuilt) {
            // The connection store lives in the app graph, which needs the native credentials the
            // stand-in withholds; the dongle is released before that.
        }
        assertTrue(DongleManager.releasedForGame);

        receiver.onReceive(app, new Intent("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND"));
        // No device is attached: three reclaim tries (0.3 s, then 1 s and 3 s apart), then resumed.
        for (int i = 0; i < 500 && DongleManager.releasedForGame; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(DongleManager.releasedForGame);
    }
}
