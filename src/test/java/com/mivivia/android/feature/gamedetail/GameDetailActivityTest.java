/*
 * Runs the game detail activity against an in-process HTTP server that answers the user info,
 * rights, play start and precheck endpoints, then checks what the page shows and starts. startApi
 * builds the server, points the base URL property at it, initialises the app graph and saves a
 * signed-in session; stopApi undoes this so the next test can reuse the same port. Each test opens
 * the page with an args bundle and polls with waitFor, which idles the main looper while
 * background requests finish. Only then does it assert on views, toasts and started intents.
 */
package com.mivivia.android.feature.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.ApiConfig;
import app.core.AppGraph;
import app.core.DownloadManager;
import app.core.DownloadState;
import app.core.GameDownloadTask;
import app.core.GameRuntimeLauncher;
import app.core.GlassStrokeHelper;
import app.core.LaunchPhase;
import app.core.LaunchStage;
import app.core.LaunchTracker;
import app.core.PackMode;
import app.core.RunMode;
import app.core.SetPhase;
import app.core.UsbDongleConnectionState;

import com.mivivia.android.R;
import com.mivivia.android.auth.MemberCenterWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The game detail page (GameDetailActivity) against a local stand-in of the app's API: the page
 * itself, its start button, the member-centre hand-off, the hero preview and the runtime prewarm.
 * The runtime config's app id is installed nowhere in the app (ZlRuntimeConfig), so the test
 * gives the stand-in API one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class GameDetailActivityTest {
    /**
     * Prefix of every successful reply; each caller appends its data object and closes the outer
     * brace itself, which is why those bodies end with two closing braces.
     */
    private static final String OK = "{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":";

    private HttpServer server;
    /**
     * Free play time the rights endpoint reports, in seconds; volatile because the server thread
     * reads it while the test thread sets it.
     */
    private volatile int freeSeconds = 600;
    /**
     * Holds the rights reply back until counted down. The default count of zero lets it through at
     * once; a test that swaps in a latch of one decides when the page sees its rights.
     */
    private volatile CountDownLatch rightsGate = new CountDownLatch(0);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApi() throws Exception {
        // The app's API client is built once per process: later tests serve on the port it uses.
        int port = AppGraph.initialized ? URI.create(ApiConfig.baseUrl).getPort() : 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            int status = 200;
            if (path.endsWith("/user/info")) {
                body = OK + "{\"userId\":7,\"userName\":\"Ann\"}}";
            } else if (path.endsWith("/user/rights")) {
                try {
                    // Waits at most ten seconds, so a gate that is never counted down delays the
                    // reply instead of hanging the server thread.
                    rightsGate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still answers, so the exchange always gets a
                    // body.
                    Thread.currentThread().interrupt();
                }
                body = OK + "{\"rights\":[{\"type\":\"GAME_DURATION\",\"value\":" + freeSeconds
                        + "}],\"user\":{\"isMember\":false}}}";
            } else if (path.endsWith("/user/play/start")) {
                // The expiry is ten minutes past now, matching ttlSeconds of 600, so the play
                // token reads as unexpired during the test.
                body = OK + "{\"playToken\":\"pt\",\"expiresAtEpochMs\":" + (System.currentTimeMillis() + 600_000) + ",\"ttlSeconds\":600,\"gameId\":\"202\"}}";
            } else if (path.endsWith("/202/precheck")) {
                body = OK + "{\"playable\":true,\"online\":true,\"hasFreeMinutes\":true,\"download\":{\"versionCode\":\"3\"}}}";
            } else {
                // Anything else (game detail, images) is not served: Robolectric's stand-in bitmap
                // decoder would turn any body into a picture.
                status = 404;
                body = "{\"code\":404,\"success\":false,\"msg\":\"none\",\"data\":null}";
            }
            // The length sent is the UTF-8 byte count, not the string length, because
            // sendResponseHeaders must match the bytes written.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set after start so the bound port is read from the running server; on the first test
        // this is the port the system picked.
        System.setProperty("wps.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Only filled when empty, so a value an earlier test class set is kept.
        if (GlassStrokeHelper.lastValue.isEmpty()) {
            GlassStrokeHelper.lastValue = "tv-test-app";
        }
        AppGraph.init(app);
        // Signed in, as the login page leaves it.
        AppGraph.Companion.getUserSessionRepository().saveSession("token-7", 7L, "Ann");
    }

    @After
    public void stopApi() {
        // Glide is process-wide too: each test starts with its own (empty) image caches.
        com.bumptech.glide.Glide.tearDown();
        // The connection store is process-wide and one test puts a controller on it, so every flag
        // is reset to false here.
        AppGraph.connectionStore.update(new UsbDongleConnectionState(false, false, false));
        // Releases any rights reply still waiting on the gate so the server thread can finish
        // before the server stops.
        rightsGate.countDown();
        System.clearProperty("wps.api.baseUrl");
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Minimal page arguments: catalog id 101, a title, three tags and a stats line. Tests override
     * catalog_id or add keys to reach other branches.
     */
    private static Bundle args() {
        Bundle args = new Bundle();
        args.putString("catalog_id", "101");
        args.putString("title", "Snake");
        args.putStringArrayList("tags", new ArrayList<>(Arrays.asList("Casual", "Puzzle", "Arcade")));
        args.putString("stats_text", "1k players");
        return args;
    }

    private GameDetailActivity open(Bundle args) {
        Intent intent = new Intent(app, GameDetailActivity.class).putExtra("game_detail_args", args);
        return Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper each round so
     * results posted back from background threads are applied. A final idle and assert fail the
     * test if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static String text(GameDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailPageShowsTheGameAndItsFreeTime() throws Exception {
        // Without args the page finishes in onCreate; Android then goes straight to onDestroy.
        org.robolectric.android.controller.ActivityController<GameDetailActivity> empty =
                Robolectric.buildActivity(GameDetailActivity.class, new Intent(app, GameDetailActivity.class)).create();
        assertTrue(empty.get().isFinishing());
        empty.destroy();

        freeSeconds = 241;
        GameDetailActivity activity = open(args());
        // The page counts as ready once rights have loaded and the action bar is visible; later
        // assertions depend on both.
        waitFor(() -> activity.rightsLoaded && activity.actionBar.getVisibility() == View.VISIBLE);

        assertFalse(activity.isFinishing());
        assertEquals("Snake", text(activity, R.id.game_detail_title));
        assertEquals("Casual", text(activity, R.id.game_detail_tag_casual));
        assertEquals("Puzzle", text(activity, R.id.game_detail_tag_puzzle));
        assertEquals("1k players", text(activity, R.id.game_detail_stats));
        // 241 s rounds up to 5 minutes.
        assertEquals(app.getString(R.string.game_detail_free_time_remaining, 5), text(activity, R.id.game_detail_member_status));
        assertEquals(LaunchStage.START_GAME, activity.startButton.getButtonMode());
        assertEquals(app.getString(R.string.game_detail_start_game), activity.startButton.getText().toString());
    }

    @Test
    public void startButtonChecksRightsThenControllerThenTheRefusedSeal() throws Exception {
        // A latch of one holds the rights reply, so the first click lands before rights are known.
        rightsGate = new CountDownLatch(1);
        GameDetailActivity activity = open(args());
        // isActive is awaited rather than rightsLoaded, since the held reply keeps rightsLoaded
        // false at this point.
        waitFor(() -> activity.isActive);
        activity.startButton.performClick();
        // A click before rights arrive only shows the loading toast and starts nothing.
        assertEquals(app.getString(R.string.game_detail_rights_loading), ShadowToast.getTextOfLatestToast());

        rightsGate.countDown();
        waitFor(() -> activity.rightsLoaded && activity.actionBar.getVisibility() == View.VISIBLE);
        // Mini-program + motion game, nothing connected: the connect-a-controller QR prompt.
        activity.startButton.performClick();
        assertTrue(activity.controllerQrView.dialog.isShowing());
        assertEquals(app.getString(R.string.no_controller_hint_buy_controller), activity.controllerQrView.messageView.getText().toString());

        // A controller on the USB dongle: the seal check runs, and the refused seal stops the start.
        AppGraph.connectionStore.update(new UsbDongleConnectionState(true, true, false));
        // The connection update reaches the page's capability state asynchronously, so the test
        // waits for it before clicking.
        waitFor(() -> activity.capabilityState.hasMotionController);
        // Cleared so the toast asserted next is the one this click produces.
        ShadowToast.reset();
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.game_detail_security_check_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(LaunchStage.START_GAME, activity.startButton.getButtonMode());
        // No started activity confirms the refused check stopped the launch.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A download of this game (as the launch pipeline reports it) turns the button into its
        // cancel; a click cancels and the start button comes back.
        activity.getViewModel().updateState(new SetPhase(40, "101", null, LaunchPhase.Downloading));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LaunchStage.DOWNLOADING, activity.startButton.getButtonMode());
        assertEquals(app.getString(R.string.game_detail_downloading_cancel, 40), activity.startButton.getText().toString());
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel click returns the view model to Idle, which puts the button back in its start
        // mode.
        assertEquals(LaunchPhase.Idle, activity.getViewModel().getReadOnlyState().getValue().getPhase());
        assertEquals(LaunchStage.START_GAME, activity.startButton.getButtonMode());
        assertEquals(app.getString(R.string.game_detail_start_game), activity.startButton.getText().toString());
    }

    @Test
    public void memberButtonsHandOffToTheMemberCentre() throws Exception {
        // Zero free seconds makes the page show the exhausted status and switch the start button
        // to the membership upsell.
        freeSeconds = 0;
        Bundle args = args();
        Bundle promotion = new Bundle();
        promotion.putString("id", "p1");
        promotion.putString("button_text", "Join VIP");
        promotion.putString("jump_type", "member");
        args.putBundle("member_promotion", promotion);
        GameDetailActivity activity = open(args);
        waitFor(() -> activity.rightsLoaded && activity.actionBar.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.game_detail_free_time_exhausted), text(activity, R.id.game_detail_member_status));
        assertEquals(LaunchStage.MEMBERSHIP_UPSELL, activity.startButton.getButtonMode());
        assertEquals(app.getString(R.string.game_detail_open_membership), activity.startButton.getText().toString());

        activity.startButton.performClick();
        Intent fromStart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivivia.android.action.MEMBER_CENTER", fromStart.getAction());
        // The intent is pinned to the app's own package, and the resolveActivity check below shows
        // the action lands on MemberCenterWebViewActivity.
        assertEquals(app.getPackageName(), fromStart.getPackage());
        assertEquals("game_detail", fromStart.getStringExtra("from"));
        assertEquals("member_entry", fromStart.getStringExtra("trigger_scene"));
        // The entry source joins the start-button scene with catalog id 101; the promotion button
        // below gives a different prefix with the same id.
        assertEquals("tv_detail_start_game_101", fromStart.getStringExtra("entry_source"));
        assertEquals("101", fromStart.getStringExtra("game_id"));
        assertEquals("Snake", fromStart.getStringExtra("game_name"));
        assertEquals(MemberCenterWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(fromStart, 0).activityInfo.name);

        assertEquals(View.VISIBLE, activity.actionBar.getSecondaryButton().getVisibility());
        // The promotion's text is the button's visible title.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondary_button_badge).getVisibility());
        assertEquals("Join VIP", text(activity, R.id.secondary_button_badge));
        activity.actionBar.getSecondaryButton().performClick();
        Intent fromPromo = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivivia.android.action.MEMBER_CENTER", fromPromo.getAction());
        assertEquals("tv_detail_open_member_game_101", fromPromo.getStringExtra("entry_source"));
    }

    @Test
    public void bannerOpensTheFullscreenPreviewAndBackClosesIt() throws Exception {
        Bundle args = args();
        // The banner is requested from the local server, which answers 404 for it, yet the preview
        // still opens with one page.
        args.putString("banner_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png");
        GameDetailActivity activity = open(args);
        waitFor(() -> activity.rightsLoaded && activity.actionBar.getVisibility() == View.VISIBLE);

        activity.bannerContainer.performClick();
        // The overlay only exists after the click, so null is checked as well as visibility.
        waitFor(() -> activity.getHeroPreviewOverlay() != null && activity.getHeroPreviewOverlay().isVisible());
        app.core.FullscreenPreviewController overlay = activity.getHeroPreviewOverlay();
        assertEquals(1, overlay.pages.size());
        assertEquals(1, overlay.views.pager.getAdapter().getCount());

        // Back is sent as a down and up pair; the overlay consumes it, so the activity must not
        // finish.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        waitFor(() -> !overlay.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoBannerPlaysMutedWhileFocusedAndOpensFullscreen() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Bundle args = args();
        args.putString("banner_video_url", base + "/hero.mp4");
        args.putString("banner_poster_url", base + "/poster.png");
        GameDetailActivity activity = open(args);
        // The player exists only after the media view has set up, so it is awaited together with
        // the rights.
        waitFor(() -> activity.rightsLoaded && activity.heroMediaView.player != null);
        androidx.media3.exoplayer.ExoPlayer player = activity.heroMediaView.player;
        // Volume 0 with repeat-one means the hero video is muted and looping.
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(androidx.media3.common.Player.REPEAT_MODE_ONE, player.getRepeatMode());
        // The page focuses the start button: the hero video waits muted, looping, not playing.
        assertTrue(activity.startButton.isFocused());
        assertFalse(player.getPlayWhenReady());

        // Focus on the banner starts playback and focus back on the start button stops it; the
        // idle lets the first focus change reach the player.
        assertTrue(activity.bannerContainer.requestFocus());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());
        assertTrue(activity.startButton.requestFocus());
        assertFalse(player.getPlayWhenReady());
        assertTrue(activity.bannerContainer.requestFocus());

        activity.bannerContainer.performClick();
        waitFor(() -> activity.getHeroPreviewOverlay() != null && activity.getHeroPreviewOverlay().isVisible());
        app.core.FullscreenPreviewController overlay = activity.getHeroPreviewOverlay();
        // videoMode and a visible player view show the fullscreen preview plays the video rather
        // than the poster.
        assertTrue(overlay.videoMode);
        assertEquals(View.VISIBLE, overlay.views.playerView.getVisibility());
    }

    @Test
    public void installedUnityGameIsPrewarmedWhenItsPageStarts() throws Exception {
        // Lays out game 202 as installed: a version directory 3 holding a game file and a .version
        // file naming 3, which matches the versionCode the precheck reply gives.
        java.io.File gameDir = new java.io.File(app.getFilesDir(), "games/202");
        assertTrue(new java.io.File(gameDir, "3").mkdirs());
        java.nio.file.Files.write(new java.io.File(gameDir, ".version").toPath(), "3".getBytes(StandardCharsets.UTF_8));
        java.nio.file.Files.write(new java.io.File(gameDir, "3/game.bin").toPath(), new byte[] {1});
        Bundle args = args();
        args.putString("catalog_id", "202");
        open(args);
        // The prewarm task runs the runtime preparation of the game on the prewarm thread.
        waitFor(() -> GameRuntimeLauncher.loaders.containsKey("202"));
    }

    @Test
    public void startOnAnInstalledGameOpensTheRuntime() throws Exception {
        Bundle args = args();
        args.putString("catalog_id", "202");
        // The device is registered, as the device auth leaves it.
        AppGraph.deviceConfigStore.save(new app.core.DeviceConfig("dev-7", null, null, null, null, null));
        GameDetailActivity activity = open(args);
        waitFor(() -> activity.rightsLoaded);
        // The game is installed as the installer leaves it, in each process-wide context's files
        // (AppGraph and the view-model factory keep the first test's application).
        for (android.content.Context context : Arrays.asList(app, activity.getViewModel().getApplication(),
                AppGraph.accountSyncManager.getAppContext())) {
            com.mivivia.android.game.runtime.UnityGameHostActivityTest.install(context,
                    new app.core.GameCatalogEntry("202", "Snake", "", "3", null, null, 0, 2, false));
        }
        // Past the seal check (refused by the native stand-in), as the start click goes on.
        activity.getViewModel().onEvent(new app.core.LaunchEvent.Start("202", null, "Snake", ""));
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent in the queue; the one-element array lets the
        // lambda hand back the intent it saw.
        waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(com.mivivia.android.game.runtime.UnityGameHostActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("202", started[0].getStringExtra("gameId"));
        assertEquals("Snake", started[0].getStringExtra("gameName"));
    }

    @Test
    public void resumedDownloadReleasesItsGameWhenItEnds() throws Exception {
        // A download of the page's game left running: opening the page resumes it, and once it
        // has ended (here cancelled) the game is free for a start again.
        DownloadManager downloads = AppGraph.gameDownloadOrchestrator;
        downloads.saveTask(new GameDownloadTask("103", "3", PackMode.ZIP, DownloadState.Downloading,
                RunMode.FOREGROUND, false, "", "Kart", "", 0L, 0L));
        Bundle args = args();
        args.putString("catalog_id", "103");
        LaunchTracker tracker = open(args).getViewModel().getLaunchTracker();
        // Opening the page makes the tracker hold 103 as its current game.
        assertEquals("103", tracker.getCurrent());
        downloads.cancel("103");
        // The token turning null shows the tracker released the game after the cancel.
        waitFor(() -> tracker.getToken() == null);
    }
}
