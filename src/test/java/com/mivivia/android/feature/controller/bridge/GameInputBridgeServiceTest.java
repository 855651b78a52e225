/*
 * Drives the game input bridge service through the binder its onBind returns, wrapped in the
 * control proxy, and checks the process-wide state each call leaves. Registering a callback marks
 * the client connection active and lets a player connect event reach RemoteInputSnapshot.
 * setActive toggles the game-controller flag. Unregistering clears the active flag, and the player
 * disconnect sent after that does not change the snapshot.
 */
package com.mivivia.android.feature.controller.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.mivivia.android.game.runtime.RemoteInputSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.core.ClientConnectionState;
import app.core.ConnectionSink;
import app.core.GameHostControlProxy;
import app.core.GameInputCallbackStub;
import app.core.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class GameInputBridgeServiceTest {

    @Test
    public void runtimeCallbackRegisteredOverTheBinderGetsPlayerEventsUntilUnregistered() throws Exception {
        ServiceController<GameInputBridgeService> controller = Robolectric.buildService(GameInputBridgeService.class).create();
        IBinder binder = controller.get().onBind(new Intent("com.mivivia.android.action.GAME_INPUT_BRIDGE"));
        // The game runtime talks to the service through the IGameHostControl proxy.
        ConnectionSink control = new GameHostControlProxy(binder);
        GameInputCallbackStub callback = new GameInputCallbackStub();
        // The snapshot is static, so it is reset to keep players from earlier tests out of these
        // assertions.
        RemoteInputSnapshot.reset();

        control.registerCallback(callback);
        assertTrue(ClientConnectionState.active.get());
        MediaUtils.notifyPlayerConnected(2);
        assertTrue(RemoteInputSnapshot.isPlayerConnected(2));

        control.setActive(true);
        assertTrue(ClientConnectionState.gameControllerConnected.get());
        control.setActive(false);
        assertFalse(ClientConnectionState.gameControllerConnected.get());

        try {
            control.unregisterCallback(callback);
        } catch (IllegalStateException graphNotBuilt) {
            // The app graph needs the native credentials the stand-in withholds, so stopping the
            // device socket fails; the callback is released before that.
        }
        assertFalse(ClientConnectionState.active.get());
        MediaUtils.notifyPlayerDisconnected(2);
        // Player 2 still reads as connected after the disconnect notice, which shows the event was
        // not passed on once the callback was released; its hat status is also read back as 15.
        assertTrue(RemoteInputSnapshot.isPlayerConnected(2));
        assertEquals(15, RemoteInputSnapshot.peekUdpHatStatus(2));
    }
}
