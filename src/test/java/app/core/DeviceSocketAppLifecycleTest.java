/*
 * Drives DeviceSocketAppLifecycle through foreground, network-loss and game-runtime signals,
 * reading LocalDeviceServer.running after each one. The pieces the lifecycle needs are assigned
 * straight into AppGraph's static fields. tearDown resets those flags and the foreground gates,
 * because every test in the process shares them. Starts happen asynchronously, so the test polls
 * coordinator.state and sets it back to null before each step; the next non-null value then marks
 * a fresh start.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The LAN server follows the app and the game runtime: coming to the foreground signed in
 * (re)starts it, so does a network change, a stop request while signed in and in front (or in a game) is skipped, and going
 * to the background stops it. Started behind
 * the app graph, which the missing runtime credentials keep from building.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSocketAppLifecycleTest {
    private final LocalDeviceServer server = new LocalDeviceServer(new OpenIdProvider(3));

    @After
    public void tearDown() {
        server.stop();
        AppGraph.initialized = false;
        MainProcessForegroundGate.isForeground.set(false);
        GameRuntimeSession.inForeground.set(false);
    }

    @Test
    public void serverRunsWhileSignedInAndInFrontAndStopsInTheBackground() throws Exception {
        WpsApplication app = (WpsApplication) RuntimeEnvironment.getApplication();
        server.bindAddress = "127.0.0.1";
        TokenStore tokens = new TokenStore(app);
        ApiGateway coordinator = new ApiGateway(server, null);
        AppGraph.tokenStore = tokens;
        AppGraph.deviceSocketCoordinator = coordinator;
        AppGraph.initialized = true;
        MainProcessForegroundGate.isForeground.set(false);
        // install is guarded by the static installed flag, which an earlier test in the same
        // process may have set.
        DeviceSocketAppLifecycle.installed = false;
        DeviceSocketAppLifecycle.INSTANCE.install(app);
        // Saved tokens are what makes the app count as signed in here.
        tokens.saveTokens("access", 3600L, "refresh");

        MainProcessForegroundGate.INSTANCE.onStart(ProcessLifecycleOwner.get());
        // Waits at most 500 × 20 ms, about 10 s, for the start to publish a state.
        for (int i = 0; i < 500 && coordinator.state.getValue() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue("foreground and signed in: started", server.running.get());

        DeviceSocketAppLifecycle.stop();
        assertTrue("stop skipped while signed in and in front", server.running.get());

        // The server is stopped by hand and its state cleared, so the network-loss path has to
        // bring it back on its own.
        server.stop();
        coordinator.state.setValue(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // onLost is sent to every callback the app registered with the connectivity service,
            // which is how a network change reaches the lifecycle.
            callback.onLost(ShadowNetwork.newInstance(7));
        }
        // Advances the main looper by 1.6 s so that a restart posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        for (int i = 0; i < 500 && coordinator.state.getValue() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue("network change: rebound", server.running.get());

        // running is checked right after onStop, so the background stop takes effect without
        // waiting.
        MainProcessForegroundGate.INSTANCE.onStop(ProcessLifecycleOwner.get());
        assertFalse("background: stopped", server.running.get());

        coordinator.state.setValue(null);
        // setPackage makes the broadcast explicit to this app so its own receivers get it; idle
        // then delivers it on the main looper.
        app.sendBroadcast(new Intent("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && coordinator.state.getValue() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue("game in front: started", server.running.get());
        DeviceSocketAppLifecycle.stop();
        assertTrue("stop skipped while a game session is active", server.running.get());

        app.sendBroadcast(new Intent("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("game gone: stopped", server.running.get());
    }
}
