/*
 * Starts a LocalDeviceServer on loopback and plays phones against it with real UDP and TCP
 * sockets. The server answers on its own threads, so the tests poll shared fields such as
 * controllerConnections.snapshot in sleep loops instead of waiting on callbacks. startServer must
 * run before any send. stopServer tears the server down after each test and clears the static
 * input router that one test sets.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivivia.android.feature.lobby.AboutUsActivity;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone-as-controller link on this machine (127.0.0.1, the server's own port): UDP pings get
 * player slots, the TCP socket answers the handshake, a phone that falls silent is swept out, and
 * button packets drive the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LanControllerTest {
    /**
     * The three pings differ only in cid, and each is sent from its own socket.
     */
    private static final String PHONE_A = "ping-1|v=2|cid=phone-a-0123456789";
    private static final String PHONE_B = "ping-1|v=2|cid=phone-b-0123456789";
    private static final String PHONE_C = "ping-1|v=2|cid=phone-c-0123456789";

    /**
     * A fresh server for each test instance, built on OpenIdProvider(3) as the graph fixtures
     * build it.
     */
    private final LocalDeviceServer server = new LocalDeviceServer(new OpenIdProvider(3));

    @After
    public void stopServer() {
        server.stop();
        // The button test puts a router in this static field; clearing it keeps that router away
        // from the next test.
        InputWiring.inputRouter = null;
    }

    private void startServer() throws Exception {
        server.bindAddress = "127.0.0.1";
        server.start();
        // Polls until both sockets exist, at most 500 × 20 ms = 10 s. The loop does not fail by
        // itself if they never appear; the next send or assert does.
        for (int i = 0; i < 500 && (server.udpSocket == null || server.tcpServerSocket == null); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Always sends to the server's fixed PORT. With reply set, it blocks for one datagram up to
     * the phone's 3 s timeout and decodes it as UTF-8; a reply longer than 64 bytes would be cut.
     */
    private static String send(DatagramSocket phone, String message, boolean reply) throws Exception {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        phone.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), LocalDeviceServer.PORT));
        if (!reply) {
            return null;
        }
        DatagramPacket answer = new DatagramPacket(new byte[64], 64);
        phone.receive(answer);
        return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
    }

    private static DatagramSocket phone() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        socket.setSoTimeout(3000);
        return socket;
    }

    @Test
    public void phonesGetPlayerSlotsAndTheTcpHandshake() throws Exception {
        startServer();
        // The TCP client connects before any ping and is read only at the end, so the handshake
        // line waits in its stream.
        try (DatagramSocket a = phone(); DatagramSocket b = phone(); DatagramSocket c = phone();
                Socket tcp = new Socket("127.0.0.1", LocalDeviceServer.PORT)) {
            assertEquals("1|1", send(a, PHONE_A, true));
            assertEquals("2|1", send(b, PHONE_B, true));
            // With two slots taken, the third phone is answered 0|0 instead of a slot.
            assertEquals("full: refused", "0|0", send(c, PHONE_C, true));
            assertEquals("same phone keeps its slot", "1|1", send(a, PHONE_A, true));
            // "off-1" gets no reply, so the loop waits for the snapshot to shrink to one entry.
            send(a, "off-1", false);
            for (int i = 0; i < 500 && server.controllerConnections.snapshot.size() != 1; i++) {
                Thread.sleep(20);
            }
            // After phone A leaves, B is renumbered from 2 to 1, which is why C then gets 2.
            assertEquals("the remaining phone moves up", Integer.valueOf(1), server.controllerConnections.snapshot.values().iterator().next());
            assertEquals("2|1", send(c, PHONE_C, true));

            tcp.setSoTimeout(3000);
            BufferedReader in = new BufferedReader(new InputStreamReader(tcp.getInputStream(), StandardCharsets.UTF_8));
            assertEquals("WpsForTv", in.readLine());
        }
        // The client sockets are already closed here; stop must null udpSocket and empty the
        // snapshot.
        server.stop();
        assertNull(server.udpSocket);
        assertTrue(server.controllerConnections.snapshot.isEmpty());
    }

    @Test
    public void aSilentPhoneLosesItsSlot() throws Exception {
        startServer();
        // Read as a MutableStateFlow so getValue gives the current state without a collector.
        MutableStateFlow<?> status = (MutableStateFlow<?>) server.connectionRegistry.stateFlow;
        try (DatagramSocket a = phone()) {
            assertEquals("1|1", send(a, PHONE_A, true));
            assertTrue(((ControllerConnectionState) status.getValue()).connected);
            // Backdates this phone's last-seen time by 6 s. The sweep runs on the server's own
            // schedule, so the loop waits for the slot to go.
            server.connectionRegistry.markClientSeen("127.0.0.1:" + a.getLocalPort(), System.currentTimeMillis() - 6000L);
            for (int i = 0; i < 500 && !server.controllerConnections.snapshot.isEmpty(); i++) {
                Thread.sleep(20);
            }
        }
        assertTrue(server.controllerConnections.snapshot.isEmpty());
        assertFalse(((ControllerConnectionState) status.getValue()).connected);
    }

    @Test
    public void buttonPacketsDriveTheScreenInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker tracker = new ActivityTracker();
        app.registerActivityLifecycleCallbacks(tracker);
        // The tracker feeds both the state holder and the dispatcher, so button input reaches
        // whichever activity the tracker reports in front.
        UdpNavigator navigator = new UdpNavigator(new ZlMultiHelper(22), new MultiStateHolder(tracker), new ViewDispatcher(tracker));
        InputWiring.inputRouter = new InputRouter(app, tracker, navigator);
        server.controllerConnections.buttonListener = new TextLayoutBundleCodec(3);
        // The screen is set up before the server starts, so it is already tracked when the first
        // button arrives.
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        startServer();
        try (DatagramSocket a = phone()) {
            assertEquals("1|1", send(a, PHONE_A, true));
            send(a, "btn-1|1|15|0,0,0|0,0,0", false);
            send(a, "btn-1|0|15|0,0,0|0,0,0", false);
            // Work on the main looper runs only when the test idles it, so each pass sleeps and
            // then idles.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("OK from the phone presses the focused button (export logs)", ShadowToast.getLatestToast());
            send(a, "btn-1|32|15|0,0,0|0,0,0", false);
            Intent home = null;
            for (int i = 0; i < 500 && home == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity consumes the intent, so the loop stops at the first
                // start.
                home = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals("HOME from the phone brings the lobby forward", LobbyActivity.class.getName(), home.getComponent().getClassName());
            // This pair is expected to finish the screen, checked after the loop ends.
            send(a, "btn-1|0|15|0,0,0|0,0,0", false);
            send(a, "btn-1|2|15|0,0,0|0,0,0", false);
            for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue("BACK from the phone closes the screen", screen.isFinishing());
    }
}
