/*
 * Sends calls through BridgeCallback into a GameInputCallbackStub and checks that each one lands
 * in the static RemoteInputSnapshot; the snapshot is reset first so earlier tests leave no players
 * or sequence numbers behind.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivivia.android.game.runtime.RemoteInputSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInputCallbackStubTest {

    @Test
    public void inputTransactionsLandInTheSnapshotUnityReads() {
        RemoteInputSnapshot.reset();
        // The host's side writes each call as one transaction to the runtime's stub.
        GameInputCallback host = new BridgeCallback(new GameInputCallbackStub());

        host.onPlayerConnected(1);
        host.onButtonInput(1, 0x21, 3, new float[]{0.5f, 0f}, new float[2]);
        assertTrue(RemoteInputSnapshot.isPlayerConnected(1));
        assertEquals(0x21, RemoteInputSnapshot.getUdpKeyStatus(1));
        assertEquals(3, RemoteInputSnapshot.getUdpHatStatus(1));
        // The sequence counts inputs per player; this is player 1's first.
        assertEquals(1, RemoteInputSnapshot.getSequence(1));

        host.onButtonInput(2, 4, 8, null, null);
        assertEquals(4, RemoteInputSnapshot.getUdpKeyStatus(2));
        // A hat value of 8 reads back as DPAD_NONE, and player 2's input is stored even though
        // player 2 never connected.
        assertEquals(RemoteInputSnapshot.DPAD_NONE, RemoteInputSnapshot.getUdpHatStatus(2));

        host.onButtonInput(3, 7, 1, null, null);
        // Player 3's input is not stored: key status and sequence both stay 0.
        assertEquals(0, RemoteInputSnapshot.getUdpKeyStatus(3));
        assertEquals(0, RemoteInputSnapshot.getSequence(3));

        host.onPlayerDisconnected(1);
        assertFalse(RemoteInputSnapshot.isPlayerConnected(1));
        assertEquals(0, RemoteInputSnapshot.getUdpKeyStatus(1));
        assertEquals(RemoteInputSnapshot.DPAD_NONE, RemoteInputSnapshot.getUdpHatStatus(1));
    }
}
