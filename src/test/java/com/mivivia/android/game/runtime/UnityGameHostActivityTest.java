/*
 * Tests the game host activity end to end in Robolectric. install writes a game's on-disk layout,
 * GameLauncher builds the launch intent, and the activity is driven through its lifecycle. The
 * test then inspects the Unity command line, the broadcasts sent, the services started, and the
 * toasts and dialogs shown. Several tests bind GameInputBridgeService and register
 * ConnMotionReporter.motionTracker through a GameHostControlProxy. They then call static entry
 * points in GameInputFacade and MediaUtils, which reach the host through that callback. Every test
 * uses a distinct game id.
 */
package com.mivivia.android.game.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.GameHostControlProxy;
import app.core.GameInputFacade;
import app.core.MediaUtils;
import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;
import app.core.ConnMotionReporter;
import app.core.GameCatalogEntry;

@RunWith(RobolectricTestRunner.class)
public class UnityGameHostActivityTest {

    /** An installed game as the pack installer leaves it: version file and unpacked data. */
    public static File install(Context context, GameCatalogEntry game) throws Exception {
        // The layout is files/games/{id}/{latestVersion}. The returned version directory is what
        // the launch test expects to find after -dataPath in the Unity command line.
        File gameDir = new File(new File(context.getFilesDir(), "games"), game.getId());
        File versionDir = new File(gameDir, game.getLatestVersion());
        File data = new File(versionDir, "assets/bin/Data");
        new File(data, "Managed/Metadata").mkdirs();
        Files.write(new File(data, "boot.config").toPath(), "gfx-enable-gfx-jobs=1".getBytes(StandardCharsets.UTF_8));
        // The metadata file is written as 64 zero bytes, and no test here reads its contents back.
        Files.write(new File(data, "Managed/Metadata/global-metadata.dat").toPath(), new byte[64]);
        // The .version file sits in the game directory and holds the same version string that
        // names the version directory.
        Files.write(new File(gameDir, ".version").toPath(), game.getLatestVersion().getBytes(StandardCharsets.UTF_8));
        return versionDir;
    }

    /**
     * Scans the recorded broadcasts from newest to oldest and returns the most recent one with the
     * given action, or null when none was sent.
     */
    private static Intent lastBroadcast(Application app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void launchRunsUnityOnTheGameDataAndBackReportsThePlayEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1001", "Gomoku", "", "3", null, null, 0, 2, false);
        File dataDir = install(app, game);

        Intent launch = GameLauncher.createLaunchIntent(app, game);
        UnityGameHostActivity host = Robolectric.buildActivity(UnityGameHostActivity.class, launch).setup().get();

        assertFalse(host.isFinishing());
        String cmdLine = host.getIntent().getStringExtra("unity");
        assertTrue(cmdLine, cmdLine.contains("-dataPath " + dataDir.getAbsolutePath()));
        assertTrue(cmdLine, cmdLine.contains("-screen-orientation LandscapeLeft"));
        assertEquals(2, host.GetGameType());
        assertEquals("SampleHall", host.HallName());
        assertNotNull(host.GetDongle());
        // The foreground broadcast is already sent by the end of setup and carries the game id.
        Intent foreground = lastBroadcast(app, "com.mivivia.android.action.GAME_RUNTIME_FOREGROUND");
        assertEquals("1001", foreground.getStringExtra("extra_game_id"));

        // The loading overlay fades out and the game is reported playable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of simulated main-looper time, the playable broadcast carries the
        // same session id the host holds.
        assertEquals(host.sessionId, lastBroadcast(app, "com.mivivia.android.action.GAME_RUNTIME_PLAYABLE").getStringExtra("extra_session_id"));

        // Back twice leaves the game: the play end goes to the billing service.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint toast and leaves the host running. The
        // second press, followed by draining the looper, finishes it.
        host.dispatchKeyEvent(back);
        assertEquals(host.getString(com.mivivia.android.R.string.game_back_exit_hint), ShadowToast.getTextOfLatestToast());
        host.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        Intent end = null;
        // Drains every started-service intent and keeps the last GAME_PLAY_END. An earlier
        // play-end intent would be overwritten, so only the final report is checked.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("com.mivivia.android.action.GAME_PLAY_END".equals(started.getAction())) end = started;
        }
        assertNotNull(end);
        assertEquals("1001", end.getStringExtra("extra_game_id"));
        assertEquals(host.sessionId, end.getStringExtra("extra_session_id"));
        assertEquals("finish_to_host", end.getStringExtra("extra_end_reason"));
    }

    @Test
    public void launchFallsBackToThePendingGameAndRefusesGamesItCannotRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1002", "Chess", "", "1", null, null, 0, 1, false);
        install(app, game);
        Intent launch = GameLauncher.createLaunchIntent(app, game).putExtra("extra_session_id", "bill-7");
        // The launch intent now carries the session id bill-7 but no game id, yet the host still
        // resolves 1002. A later case deletes the pending launch file and then gets the
        // missing-game toast, which ties this fallback to that file.
        launch.removeExtra(GameLaunchExtras.GAME_ID);
        UnityGameHostActivity host = Robolectric.buildActivity(UnityGameHostActivity.class, launch).setup().get();
        assertEquals("1002", host.gameId);
        assertEquals("bill-7", host.sessionId);
        assertFalse(host.isFinishing());

        // A recorded prepare failure makes the host refuse to run and finish with a toast quoting
        // the failure text. clear removes the static record afterwards.
        GamePrepareState.setFailed("1002", "pack broken");
        // The host is only created and destroyed, never resumed, because it refuses during create.
        host = Robolectric.buildActivity(UnityGameHostActivity.class, GameLauncher.createLaunchIntent(app, game)).create().destroy().get();
        assertTrue(host.isFinishing());
        assertEquals(host.getString(com.mivivia.android.R.string.status_launch_failed, "pack broken"), ShadowToast.getTextOfLatestToast());
        GamePrepareState.clear("1002");

        // With the pending launch file gone and an intent that has no extras, the host has nothing
        // to run, so it finishes with the missing-game toast.
        new File(app.getFilesDir(), ".pending_game_launch.json").delete();
        host = Robolectric.buildActivity(UnityGameHostActivity.class, new Intent(app, UnityGameHostActivity.class)).create().destroy().get();
        assertTrue(host.isFinishing());
        assertEquals(host.getString(com.mivivia.android.R.string.status_launch_missing_game), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownPromptFromTheBridgeCountsDownToTheZeroBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1003", "Go", "", "2", null, null, 0, 1, false);
        install(app, game);
        UnityGameHostActivity host = Robolectric.buildActivity(UnityGameHostActivity.class,
                GameLauncher.createLaunchIntent(app, game)).setup().get();

        // The runtime's input callback is registered with the bridge service over the binder; the
        // billing side's countdown prompt reaches the host through it (transaction 8).
        GameInputBridgeService bridge = Robolectric.buildService(GameInputBridgeService.class).create().get();
        new GameHostControlProxy(bridge.onBind(null)).registerCallback(ConnMotionReporter.motionTracker);
        // The countdown report travels through the registered callback to the host. Once the
        // looper drains, the host writes the formatted remaining time into countdownText.
        new GameInputFacade(24).reportCountdown(2, 600, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(com.mivivia.android.R.string.free_time_countdown_remaining, "0\u52060" + "2\u79d2"),
                host.countdownText.getText().toString());

        // Three more seconds of looper time let the countdown run out. The host then broadcasts
        // GAME_COUNTDOWN_ZERO carrying its session id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent zero = lastBroadcast(app, "com.mivivia.android.action.GAME_COUNTDOWN_ZERO");
        assertNotNull(zero);
        assertEquals(host.sessionId, zero.getStringExtra("extra_session_id"));
    }

    @Test
    public void eachVisibleSessionReportsItsEndOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1004", "Tetris", "", "1", null, null, 0, 1, false);
        install(app, game);
        ActivityController<UnityGameHostActivity> controller = Robolectric.buildActivity(UnityGameHostActivity.class,
                GameLauncher.createLaunchIntent(app, game)).setup();

        // The first stop ends the first visible session. Restart and resume make the host visible
        // again, and the second stop ends that session too. The destroy that follows a stop adds
        // no third report, so exactly two host_stop ends are expected, both with the same session
        // id.
        controller.pause().stop();
        controller.restart().resume().pause().stop().destroy();

        StringBuilder reasons = new StringBuilder();
        // Reasons are appended in start order, each followed by a space, which is why the expected
        // string ends with a space.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("com.mivivia.android.action.GAME_PLAY_END".equals(started.getAction())) {
                assertEquals(controller.get().sessionId, started.getStringExtra("extra_session_id"));
                reasons.append(started.getStringExtra("extra_end_reason")).append(' ');
            }
        }
        assertEquals("host_stop host_stop ", reasons.toString());
    }

    @Test
    public void freeTimeExhaustedForceStopFromTheBridgeEndsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1005", "Pong", "", "1", null, null, 0, 1, false);
        install(app, game);
        UnityGameHostActivity host = Robolectric.buildActivity(UnityGameHostActivity.class,
                GameLauncher.createLaunchIntent(app, game)).setup().get();
        GameInputBridgeService bridge = Robolectric.buildService(GameInputBridgeService.class).create().get();
        new GameHostControlProxy(bridge.onBind(null)).registerCallback(ConnMotionReporter.motionTracker);

        // A force stop with this reason finishes the host and reports the same finish_to_host
        // reason as leaving with back.
        MediaUtils.forceStop("FREE_TIME_EXHAUSTED");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.isFinishing());
        Intent end = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("com.mivivia.android.action.GAME_PLAY_END".equals(started.getAction())) end = started;
        }
        assertEquals("finish_to_host", end.getStringExtra("extra_end_reason"));
        assertEquals(host.sessionId, end.getStringExtra("extra_session_id"));
    }

    @Test
    public void noFreeTimeDialogFromTheBridgeLeadsToTheMemberCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("1006", "Darts", "", "1", null, null, 0, 1, false);
        install(app, game);
        UnityGameHostActivity host = Robolectric.buildActivity(UnityGameHostActivity.class,
                GameLauncher.createLaunchIntent(app, game)).setup().get();
        GameInputBridgeService bridge = Robolectric.buildService(GameInputBridgeService.class).create().get();
        new GameHostControlProxy(bridge.onBind(null)).registerCallback(ConnMotionReporter.motionTracker);

        // The notime dialog kind shows an AlertDialog with the no-free-time message. The two empty
        // arguments are not checked here.
        MediaUtils.showDialog("notime", "", "");
        shadowOf(Looper.getMainLooper()).idle();

        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(com.mivivia.android.R.string.billing_notime_message), shadowOf(dialog).getMessage().toString());
        // The positive button starts the MEMBER_CENTER action with the game id in a game_id extra,
        // and the host finishes itself.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent member = shadowOf(host).getNextStartedActivity();
        assertEquals("com.mivivia.android.action.MEMBER_CENTER", member.getAction());
        assertEquals("1006", member.getStringExtra("game_id"));
        assertTrue(host.isFinishing());
    }
}
