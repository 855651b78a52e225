package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The LAN server follows the app: coming to the foreground signed in (re)starts it, a stop request
 * while signed in and in front is skipped, and going to the background stops it. Started behind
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
        DeviceSocketAppLifecycle.INSTANCE.install(app);
        tokens.saveTokens("access", 3600L, "refresh");

        MainProcessForegroundGate.INSTANCE.onStart(ProcessLifecycleOwner.get());
        for (int i = 0; i < 250 && coordinator.state.getValue() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue("foreground and signed in: started", server.running.get());

        DeviceSocketAppLifecycle.stop();
        assertTrue("stop skipped while signed in and in front", server.running.get());

        MainProcessForegroundGate.INSTANCE.onStop(ProcessLifecycleOwner.get());
        assertFalse("background: stopped", server.running.get());
    }
}
