package com.mivivia.android.feature.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivivia.android.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.core.AppGraph;
import app.core.GlassStrokeHelper;

/** The lobby shell behind the splash licence check: tabs from GET resource/home, back/exit, upgrade popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LobbyActivityTest {

    static final String TABS = "\"tabs\":["
            + "{\"tabId\":1,\"tabKey\":\"my_game\",\"tabName\":\"My games\",\"tabType\":\"my_games\",\"sort\":1},"
            + "{\"tabId\":2,\"tabKey\":\"featured\",\"tabName\":\"Featured\",\"tabType\":\"featured\",\"sort\":2},"
            + "{\"tabId\":3,\"tabKey\":\"mine\",\"tabName\":\"Mine\",\"tabType\":\"mine\",\"sort\":3}],\"modules\":[]";

    // One server for the class: the app graph (and its Retrofit base URL) is built once per sandbox.
    private static HttpServer server;
    private static volatile String home;
    private static final List<ActivityController<LobbyActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The app graph (Retrofit base URL) is built once per sandbox by whichever test starts the
        // app first; rebuild it against this class's server.
        AppGraph.initialized = false;
        if (server != null) {
            System.setProperty("wps.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            GlassStrokeHelper.lastValue = "tv-test";
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean isHome = exchange.getRequestURI().getPath().endsWith("zl-game-app/resource/home");
            byte[] body = (isHome ? "{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":{" + home + "}}"
                    : "{\"code\":404,\"success\":false,\"msg\":\"none\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app id the native library installs (ZlRuntimeConfig.APP_ID); the stand-in gives none.
        GlassStrokeHelper.lastValue = "tv-test";
        System.setProperty("wps.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void clearSettings() {
        // Dialogs register in the process-wide DialogManager; closing the lobbies drops them.
        for (ActivityController<LobbyActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        System.clearProperty("wps.api.baseUrl");
        GlassStrokeHelper.lastValue = "";
    }

    @AfterClass
    public static void stopServer() {
        AppGraph.initialized = false;
        server.stop(0);
        server = null;
    }

    /** Starts the lobby online, as after the licence check, and waits until the home tabs are mounted. */
    static LobbyActivity launch(String selectTabKey) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Intent intent = new Intent(app, LobbyActivity.class).putExtra("select_tab_key", selectTabKey);
        ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class, intent).setup().windowFocusChanged(true);
        started.add(controller);
        LobbyActivity activity = controller.get();
        for (int i = 0; i < 500 && (activity.pagerAdapter == null || activity.pagerAdapter.tabs.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static void back(LobbyActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** J5: the tab row shows the server's tabs and the page named by select_tab_key is selected. */
    @Test
    public void showsHomeTabsAndSelectsTheTabFromTheExtra() throws Exception {
        home = TABS;
        LobbyActivity activity = launch("mine");

        assertEquals(3, activity.pagerAdapter.tabs.size());
        assertEquals(View.VISIBLE, activity.lobbyTabRow.getVisibility());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.lobbyTabRow.getSelectedIndex());
        assertEquals("MineFragment", activity.getCurrentPage().getClass().getSimpleName());
    }

    /** J6: back first returns focus to the tab row, then asks to exit; Yes finishes the lobby. */
    @Test
    public void backFocusesTabsThenConfirmsExit() throws Exception {
        home = TABS;
        LobbyActivity activity = launch(null);
        assertEquals(1, activity.viewPager.getCurrentItem());

        back(activity);
        assertNull(activity.exitDialog);
        assertTrue(activity.lobbyTabRow.hasFocus());
        // Robolectric's Activity.getCurrentFocus() answers only what the test sets; give it the window's focus.
        shadowOf(activity).setCurrentFocus(activity.lobbyTabRow.findFocus());

        back(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(activity.exitDialog);
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.lobby_exit_confirm_title),
                ((TextView) exit.findViewById(R.id.tv_general_title)).getText().toString());

        exit.findViewById(R.id.tv_general_primary).performClick();
        assertTrue(activity.isFinishing());
    }

    /** J6 with the server's exit popup: back on the tab row shows the image confirm, whose Yes finishes the lobby. */
    @Test
    public void exitPopupFromHomeDataConfirmsExit() throws Exception {
        home = TABS + ",\"exitAppPopup\":{\"id\":\"e1\",\"imageUrl\":\"https://img.example/bye.png\"}";
        LobbyActivity activity = launch(null);
        activity.lobbyTabRow.focusItem(1);
        shadowOf(activity).setCurrentFocus(activity.lobbyTabRow.findFocus());

        back(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(activity.confirmPopup);
        assertNull(activity.exitDialog);
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.lobby_exit_confirm_title),
                ((TextView) exit.findViewById(R.id.app_exit_title)).getText().toString());

        exit.findViewById(R.id.app_exit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** J7: a forced upgrade popup is shown once the tabs arrive, outlives back, and Confirm opens the H5 page. */
    @Test
    public void forcedUpgradePopupStaysOnBackAndConfirmOpensTheJumpUrl() throws Exception {
        home = TABS + ",\"upgradePopup\":{\"id\":\"u1\",\"imageUrl\":\"https://img.example/u.png\","
                + "\"jumpUrl\":\"https://dl.example/app.apk\",\"dailyDisplayLimit\":1,\"updateMode\":\"force\"}";
        LobbyActivity activity = launch(null);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(activity.upgradePopup);
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.app_upgrade_decline).getVisibility());

        back(activity);
        assertTrue(popup.isShowing());
        assertFalse(activity.isFinishing());

        popup.findViewById(R.id.app_upgrade_confirm).performClick();
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeaturedH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://dl.example/app.apk", h5.getStringExtra("extra_featured_h5_url"));
    }

    /** J7 rules: an optional popup is closed by back, and its daily limit (1) keeps it away on the next lobby that day. */
    @Test
    public void optionalUpgradePopupClosesOnBackAndKeepsItsDailyLimit() throws Exception {
        home = TABS + ",\"upgradePopup\":{\"id\":\"u2\",\"imageUrl\":\"https://img.example/u.png\","
                + "\"dailyDisplayLimit\":1,\"updateMode\":\"optional\"}";
        LobbyActivity first = launch(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        back(first);
        assertFalse(popup.isShowing());
        assertNull(first.upgradePopup);
        assertFalse(first.isFinishing());

        LobbyActivity second = launch(null);
        assertNull(second.upgradePopup);
    }

    /** J8: a phone-control card on the Featured tab routes to its game detail page (through login while signed out). */
    @Test
    public void featuredCardClickOpensGameDetail() throws Exception {
        home = TABS.replace("\"modules\":[]", "\"modules\":[{\"moduleId\":10,\"moduleType\":\"phone_control\",\"moduleTitle\":\"Phone\","
                + "\"sort\":1,\"items\":[{\"itemId\":100,\"gameId\":7,\"sort\":1,\"displayTitle\":\"Racer\","
                + "\"game\":{\"gameId\":7,\"gameName\":\"Racer\",\"gameControlMode\":\"phone\"}}]}]");
        LobbyActivity activity = launch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View card = findClickable(activity.getCurrentPage().getView(), app.core.CardClickListener.class);
        assertNotNull(card);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.mivivia.android.auth.LoginWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("game_detail_page", detail.getStringExtra("target_pageid"));
    }

    static View findClickable(View v, Class<?> listener) {
        if (listener.isInstance(shadowOf(v).getOnClickListener())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findClickable(((android.view.ViewGroup) v).getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        return null;
    }
}
