/*
 * Marks a game session as begun with IndexedAction(7).begin(gameId, sessionId), then delivers end
 * intents either by starting GamePlayEndService directly or by broadcasting to the app's own
 * package. The result shows up in two places: a claim file named after the game id under
 * files/finish_claims whose content is the duration, and the handled flag of GameDurationBilling's
 * event matcher. The claim is written asynchronously, so awaitClaim polls for it. A mismatched
 * session id or a repeated end must leave no claim.
 */
package com.mivivia.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.core.GameDurationBilling;
import app.core.IndexedAction;

@RunWith(RobolectricTestRunner.class)
public class GamePlayEndTest {

    /**
     * Every end intent uses the reason "host_stop". Only the action, game, session and seconds
     * vary.
     */
    private static Intent end(String action, String gameId, String sessionId, int seconds) {
        return new Intent(action).putExtra("extra_game_id", gameId).putExtra("extra_session_id", sessionId)
                .putExtra("extra_duration_seconds", seconds).putExtra("extra_end_reason", "host_stop");
    }

    /**
     * File.length() is 0 for a missing file, so the loop also waits for the file to be created. It
     * gives up after 500 rounds of 20 ms and returns the file anyway, and the caller's read then
     * fails.
     */
    private static File awaitClaim(Application app, String gameId) throws InterruptedException {
        File claim = new File(new File(app.getFilesDir(), "finish_claims"), gameId);
        for (int i = 0; i < 500 && claim.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return claim;
    }

    @Test
    public void serviceEndsOnlyTheCurrentSessionAndOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new IndexedAction(7).begin("3001", "s-1");

        // The session id s-0 is not the begun s-1. The service stops itself and the matcher stays
        // unhandled.
        ServiceController<GamePlayEndService> other = Robolectric.buildService(GamePlayEndService.class,
                end("com.mivivia.android.action.GAME_PLAY_END", "3001", "s-0", 40)).create().startCommand(0, 1);
        assertTrue(shadowOf(other.get()).isStoppedBySelf());
        assertFalse(GameDurationBilling.INSTANCE.getEventMatcher().handled.get());

        ServiceController<GamePlayEndService> current = Robolectric.buildService(GamePlayEndService.class,
                end("com.mivivia.android.action.GAME_PLAY_END", "3001", "s-1", 42)).create().startCommand(0, 2);
        File claim = awaitClaim(app, "3001");
        // The claim's content is the duration extra, 42 seconds for this call.
        assertEquals("42", new String(Files.readAllBytes(claim.toPath()), StandardCharsets.UTF_8));
        assertTrue(GameDurationBilling.INSTANCE.getEventMatcher().handled.get());

        // The claim is deleted and the same session is ended again with 43 seconds. After 200 ms
        // no new claim exists, so a second end of one session is ignored.
        claim.delete();
        Robolectric.buildService(GamePlayEndService.class,
                end("com.mivivia.android.action.GAME_PLAY_END", "3001", "s-1", 43)).create().startCommand(0, 3);
        Thread.sleep(200);
        assertFalse(claim.exists());
    }

    @Test
    public void backgroundBroadcastEndsTheSessionThroughTheManifestReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new IndexedAction(7).begin("3002", "s-2");

        // setPackage makes the broadcast explicit to this app, which lets the manifest-declared
        // receiver get it without a runtime registration.
        app.sendBroadcast(end("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND", "3002", "s-2", 12)
                .setPackage(app.getPackageName()));

        File claim = awaitClaim(app, "3002");
        assertEquals("12", new String(Files.readAllBytes(claim.toPath()), StandardCharsets.UTF_8));
        assertTrue(GameDurationBilling.INSTANCE.getEventMatcher().handled.get());
    }
}
