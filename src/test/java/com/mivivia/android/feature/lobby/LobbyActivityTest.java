/*
 * Exercises the lobby activity against one local HTTP server shared by the class. Its
 * resource/home reply is built from the static home field at each request, and its other replies
 * come from the answers map. launch marks the network as online, starts the lobby with an optional
 * tab key and polls until the pager has tabs. Every lobby it starts is kept in started, so
 * clearSettings can take it through pause, stop and destroy. Tests then send back keys, clicks and
 * pager moves and assert on tabs, dialogs, started intents and process state.
 */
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;

import app.core.AppGraph;
import app.core.CardClickListener;
import app.core.CardPrewarmController;
import app.core.ClickHandler;
import app.core.GameCatalogEntry;
import app.core.GameLibraryFragment;
import app.core.GlassStrokeHelper;
import app.core.MyGamesFragment;
import app.core.TabsGraphFixture;
import app.core.TokenStore;


/** The lobby shell behind the splash licence check: tabs from GET resource/home, back/exit, upgrade popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LobbyActivityTest {

    /**
     * Three tabs sorted 1 to 3 and no modules: index 1 is Featured, which the lobby selects when
     * no tab key is given, and index 2 is Mine.
     */
    static final String TABS = "\"tabs\":["
            + "{\"tabId\":1,\"tabKey\":\"my_game\",\"tabName\":\"My games\",\"tabType\":\"my_games\",\"sort\":1},"
            + "{\"tabId\":2,\"tabKey\":\"featured\",\"tabName\":\"Featured\",\"tabType\":\"featured\",\"sort\":2},"
            + "{\"tabId\":3,\"tabKey\":\"mine\",\"tabName\":\"Mine\",\"tabType\":\"mine\",\"sort\":3}],\"modules\":[]";

    /** Four tabs; Featured holds a hero (topic and h5 jumps), topics, quick categories, phone-control and ranking rows. */
    static final String FEATURED_HOME = "\"tabs\":["
            + "{\"tabId\":1,\"tabKey\":\"my_game\",\"tabName\":\"My games\",\"tabType\":\"my_games\",\"sort\":1},"
            + "{\"tabId\":2,\"tabKey\":\"featured\",\"tabName\":\"Featured\",\"tabType\":\"featured\",\"sort\":2},"
            + "{\"tabId\":3,\"tabKey\":\"gallery\",\"tabName\":\"Games\",\"tabType\":\"gallery\",\"sort\":3},"
            + "{\"tabId\":4,\"tabKey\":\"mine\",\"tabName\":\"Mine\",\"tabType\":\"mine\",\"sort\":4}],\"modules\":["
            + "{\"moduleId\":1,\"moduleType\":\"hero\",\"sort\":1,\"items\":["
            + "{\"itemId\":11,\"sort\":1,\"displayTitle\":\"Spring picks\",\"jumpType\":\"topic_page\",\"topicId\":42},"
            + "{\"itemId\":12,\"sort\":2,\"displayTitle\":\"News\",\"jumpType\":\"h5\",\"jumpTarget\":\"https://h5.example/news\"}]},"
            + "{\"moduleId\":2,\"moduleType\":\"game_topics\",\"moduleTitle\":\"Topics\",\"sort\":2,\"items\":["
            + "{\"itemId\":21,\"topicId\":43,\"topicTitle\":\"Racing week\",\"sort\":1}]},"
            + "{\"moduleId\":3,\"moduleType\":\"categories\",\"sort\":3,\"items\":["
            + "{\"itemId\":31,\"categoryId\":5,\"entryName\":\"All games\",\"jumpType\":\"native\",\"jumpTarget\":\"gallery\",\"sort\":1}]},"
            + "{\"moduleId\":4,\"moduleType\":\"phone_control\",\"moduleTitle\":\"Phone\",\"sort\":4,\"items\":["
            + "{\"itemId\":41,\"gameId\":7,\"sort\":1,\"game\":{\"gameId\":7,\"gameName\":\"Kart\"}}]},"
            + "{\"moduleId\":5,\"moduleType\":\"ranking\",\"moduleTitle\":\"Top\",\"sort\":5,\"items\":["
            + "{\"itemId\":51,\"gameId\":8,\"sort\":1,\"game\":{\"gameId\":8,\"gameName\":\"Ball\"}}]}]";

    // One server for the class: the app graph (and its Retrofit base URL) is built once per sandbox.
    private static HttpServer server;
    /**
     * Volatile because the server thread reads it on each request while tests assign it on their
     * own thread.
     */
    private static volatile String home;
    /** Answers (the JSON "data") for paths other than resource/home, by the path after zl-game-app/. */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every lobby launch has started, so clearSettings can close those the test left open.
     */
    private static final List<ActivityController<LobbyActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The app graph (Retrofit base URL) is built once per sandbox by whichever test starts the
        // app first; rebuild it against this class's server.
        AppGraph.initialized = false;
        // Later tests reuse the running server; only the property and lastValue, which
        // clearSettings cleared, are set again.
        if (server != null) {
            System.setProperty("wps.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            GlassStrokeHelper.lastValue = "tv-test";
            return;
        }
        // The home data is the test's own field, read at each request.
        server = TabsGraphFixture.serve(answers, (path, uri) -> answers.put("resource/home", "{" + home + "}"));
        // The app id the native library installs (ZlRuntimeConfig.APP_ID); the stand-in gives none.
        GlassStrokeHelper.lastValue = "tv-test";
        System.setProperty("wps.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void clearSettings() {
        // Dialogs register in the process-wide DialogManager; closing the lobbies drops them.
        List<ActivityController<LobbyActivity>> open = new ArrayList<>(started);
        started.clear();
        for (ActivityController<LobbyActivity> controller : open) {
            controller.pause().stop().destroy();
        }
        answers.clear();
        // Removing the property and lastValue keeps this class's settings from reaching later test
        // classes.
        System.clearProperty("wps.api.baseUrl");
        GlassStrokeHelper.lastValue = "";
    }

    @AfterClass
    public static void stopServer() {
        // The server stops here, so the flag is reset to make a later class build the graph
        // against its own server.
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
        // The active network is given internet capability so the lobby starts online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Intent intent = new Intent(app, LobbyActivity.class).putExtra("select_tab_key", selectTabKey);
        // windowFocusChanged(true) gives the window focus, which the focus and back tests depend
        // on.
        ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class, intent).setup().windowFocusChanged(true);
        started.add(controller);
        LobbyActivity activity = controller.get();
        // Polls up to 500 rounds, 20 ms apart, until the pager adapter exists and holds tabs, then
        // idles one more second of looper time for delayed work.
        for (int i = 0; i < 500 && (activity.pagerAdapter == null || activity.pagerAdapter.tabs.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The upgrade popup shows (and counts) its buttons once its image has loaded or failed to. */
    static void awaitUpgradeButtons(Dialog popup) throws InterruptedException {
        View row = popup.findViewById(R.id.app_upgrade_button_row);
        TabsGraphFixture.waitFor(() -> row.getVisibility() == View.VISIBLE);
    }

    static void back(LobbyActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // 400 ms of looper time lets delayed work started by the key run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** J5: the tab row shows the server's tabs and the page named by select_tab_key is selected. */
    @Test
    public void showsHomeTabsAndSelectsTheTabFromTheExtra() throws Exception {
        home = TABS;
        LobbyActivity activity = launch("mine");

        // TABS has three tabs and Mine sorts third, hence index 2 in both the pager and the tab
        // row.
        assertEquals(3, activity.pagerAdapter.tabs.size());
        assertEquals(View.VISIBLE, activity.lobbyTabRow.getVisibility());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.lobbyTabRow.getSelectedIndex());
        assertEquals("MineFragment", activity.getCurrentPage().getClass().getSimpleName());
    }

    /** J5: a signed-in lobby whose My games tab shows cards closes without a throw. */
    @Test
    public void closesAfterMyGamesShowedCards() throws Exception {
        home = TABS;
        Application app = RuntimeEnvironment.getApplication();
        // Game 7 is installed and a token is saved, so the lobby is signed in and My games loads
        // its list from resource/my-games.
        com.mivivia.android.game.runtime.UnityGameHostActivityTest.install(app, new GameCatalogEntry("7", "Kart", "", "1", null, null, 0, 2, false));
        new TokenStore(app).saveTokens("lobby-test-token", 3600L, null);
        answers.put("resource/my-games", "[{\"gameId\":7,\"gameName\":\"Kart\",\"gameIcon\":\"https://img.example/k.png\"},"
                + "{\"gameId\":8,\"gameName\":\"Ball\",\"gameIcon\":\"https://img.example/b.png\"}]");
        LobbyActivity activity = launch("my_game");
        MyGamesFragment games = (MyGamesFragment) activity.getCurrentPage();
        TabsGraphFixture.waitFor(() -> games.currentGridView() != null && games.currentGridView().recyclerView.getChildCount() > 0);

        // Removed from started before closing, so clearSettings does not close the same lobby a
        // second time.
        started.remove(started.size() - 1).pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    /** J6: back first returns focus to the tab row, then asks to exit; Yes finishes the lobby. */
    @Test
    public void backFocusesTabsThenConfirmsExit() throws Exception {
        home = TABS;
        LobbyActivity activity = launch(null);
        // With no tab key the lobby opens on index 1, Featured.
        assertEquals(1, activity.viewPager.getCurrentItem());

        back(activity);
        // The first back only moves focus to the tab row and opens no dialog.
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

        // The primary button is the exit confirmation.
        exit.findViewById(R.id.tv_general_primary).performClick();
        assertTrue(activity.isFinishing());
        // 400 ms later the process is ended (analytics was told before).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** J6 with the server's exit popup: back on the tab row shows the image confirm, whose Yes finishes the lobby. */
    @Test
    public void exitPopupFromHomeDataConfirmsExit() throws Exception {
        // An exitAppPopup in the home data makes back show the image confirm (confirmPopup)
        // instead of exitDialog.
        home = TABS + ",\"exitAppPopup\":{\"id\":\"e1\",\"imageUrl\":\"https://img.example/bye.png\"}";
        LobbyActivity activity = launch(null);
        // Focus goes straight to the tab row, so the first back already asks to exit.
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

    /**
     * J7: a forced upgrade popup is shown once the tabs arrive, its button's word fits inside the
     * capsule (real text measures), outlives back, and Confirm opens the H5 page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forcedUpgradePopupStaysOnBackAndConfirmOpensTheJumpUrl() throws Exception {
        // Force mode with a jump URL and a daily limit of 1; in this mode the decline button stays
        // hidden.
        home = TABS + ",\"upgradePopup\":{\"id\":\"u1\",\"imageUrl\":\"https://img.example/u.png\","
                + "\"jumpUrl\":\"https://dl.example/app.apk\",\"dailyDisplayLimit\":1,\"updateMode\":\"force\"}";
        LobbyActivity activity = launch(null);

        Dialog popup = ShadowDialog.getLatestDialog();
        awaitUpgradeButtons(popup);
        assertNotNull(activity.upgradePopup);
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.app_upgrade_decline).getVisibility());
        GameDetailPrimaryButton confirm = popup.findViewById(R.id.app_upgrade_confirm);
        // Drawing onto a bitmap of the button's size under native graphics lays out its label and
        // capsule, so the measurement below uses real text widths.
        confirm.draw(new Canvas(Bitmap.createBitmap(confirm.getWidth(), confirm.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("Update now", confirm.getText().toString());
        // The label's measured width must not exceed the capsule's width.
        assertTrue(confirm.labelPaint.measureText("Update now") <= confirm.capsuleDrawable.bounds.width());

        back(activity);
        // A forced popup survives back and the lobby stays open.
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
        // Optional mode with a daily limit of 1 and no jump URL.
        home = TABS + ",\"upgradePopup\":{\"id\":\"u2\",\"imageUrl\":\"https://img.example/u.png\","
                + "\"dailyDisplayLimit\":1,\"updateMode\":\"optional\"}";
        LobbyActivity first = launch(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        awaitUpgradeButtons(popup);
        assertTrue(popup.isShowing());
        back(first);
        assertFalse(popup.isShowing());
        assertNull(first.upgradePopup);
        assertFalse(first.isFinishing());

        // A second lobby launched the same day shows no popup, because the first display already
        // used the limit of 1.
        LobbyActivity second = launch(null);
        assertNull(second.upgradePopup);
    }

    /** J8: a phone-control card on the Featured tab routes to its game detail page (through login while signed out). */
    @Test
    public void featuredCardClickOpensGameDetail() throws Exception {
        // Replaces the empty modules list with one phone_control module holding game 7 in phone
        // control mode.
        home = TABS.replace("\"modules\":[]", "\"modules\":[{\"moduleId\":10,\"moduleType\":\"phone_control\",\"moduleTitle\":\"Phone\","
                + "\"sort\":1,\"items\":[{\"itemId\":100,\"gameId\":7,\"sort\":1,\"displayTitle\":\"Racer\","
                + "\"game\":{\"gameId\":7,\"gameName\":\"Racer\",\"gameControlMode\":\"phone\"}}]}]");
        LobbyActivity activity = launch(null);
        // Two more seconds of looper time let the Featured page bind its rows before the card is
        // searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View card = findClickable(activity.getCurrentPage().getView(), app.core.CardClickListener.class);
        assertNotNull(card);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No session is saved in this test, so the click opens the login page with target_pageid
        // naming the detail page.
        assertEquals(com.mivivia.android.auth.LoginWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("game_detail_page", detail.getStringExtra("target_pageid"));
    }

    /** J9: leaving the Featured tab mid hero-text fade pauses it without a crash, the hero text whole. */
    @Test
    public void leavingFeaturedEndsTheHeroTextFade() throws Exception {
        home = FEATURED_HOME;
        LobbyActivity activity = launch(null);
        assertEquals(1, activity.viewPager.getCurrentItem());
        TextView title = activity.getCurrentPage().getView().findViewById(R.id.hero_title);
        assertEquals("Spring picks", title.getText().toString());
        // applyText with true starts the fade, so the alpha is 0 right after the call.
        app.core.CompatUtils.applyText(title, "News", true);
        assertEquals(0f, title.getAlpha(), 0f);

        // Moving to index 3 leaves Featured, and the alpha must be back at 1.
        activity.viewPager.setCurrentItem(3);
        assertEquals(1f, title.getAlpha(), 0f);
    }

    /** J9: Featured hero cards go where their jump points: a topic page, an H5 page. */
    @Test
    public void featuredHeroOpensItsJump() throws Exception {
        home = FEATURED_HOME;
        LobbyActivity activity = launch(null);
        View page = activity.getCurrentPage().getView();

        // Both hero items use CardClickListener, so they are told apart by the listener's game
        // title.
        findClickable(page, l -> l instanceof CardClickListener && ((CardClickListener) l).game.title.equals("Spring picks")).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("42", topic.getStringExtra("topic_detail_topic_id"));

        findClickable(page, l -> l instanceof CardClickListener && ((CardClickListener) l).game.title.equals("News")).performClick();
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeaturedH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://h5.example/news", h5.getStringExtra("extra_featured_h5_url"));
    }

    /** J9: a Featured topic card opens its topic; a quick category card jumps to its lobby tab. */
    @Test
    public void featuredTopicAndCategoryCardsOpenTheirTargets() throws Exception {
        home = FEATURED_HOME;
        LobbyActivity activity = launch(null);
        View page = activity.getCurrentPage().getView();

        // The ClickHandler with type 2 opens the topic; the one with type 0 below is the quick
        // category card.
        findClickable(page, l -> l instanceof ClickHandler && ((ClickHandler) l).type == 2).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("43", topic.getStringExtra("topic_detail_topic_id"));

        // The quick categories row lies below the screen: scroll to it first.
        ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.featured_list)).scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        findClickable(page, l -> l instanceof ClickHandler && ((ClickHandler) l).type == 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category's native jump to gallery selects index 2, the Games tab.
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    /** J10: the Games tab shows its cards a grid column wide: five cards and their gaps fill the grid. */
    @Test
    public void gameLibraryCardsFillTheGridColumns() throws Exception {
        home = FEATURED_HOME;
        // One genre gallery with three filter items, and three games with sort weights 5, 3 and 1.
        answers.put("resource/categories", "[{\"galleryId\":\"genre\",\"galleryName\":\"Genre\",\"filterItems\":[\"all\",\"racing\",\"sports\"],\"sort\":1}]");
        answers.put("resource/games", "[{\"gameId\":7,\"gameName\":\"Kart\",\"filterTag\":\"racing\",\"sortWeight\":5},"
                + "{\"gameId\":8,\"gameName\":\"Ball\",\"filterTag\":\"sports\",\"sortWeight\":3},"
                + "{\"gameId\":9,\"gameName\":\"Drift\",\"filterTag\":\"racing\",\"sortWeight\":1}]");
        LobbyActivity activity = launch("gallery");
        GameLibraryFragment library = (GameLibraryFragment) activity.getCurrentPage();
        // At least four adapter items, more than the three games, are awaited before the grid is
        // measured.
        TabsGraphFixture.waitFor(() -> library.adapter != null && library.adapter.getItemCount() >= 4);

        android.view.ViewGroup grid = ((TvDpadGridView) library.getBinding().second).recyclerView;
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.game_library_grid_spacing);
        // Inner width excludes padding, and five cards plus four gaps must fill it within 5 px;
        // for example, a 940 px inner width with 20 px spacing gives cards of 172 px.
        int inner = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        int cards = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Only children with a card title count, so other rows in the grid are skipped.
            if (card.findViewById(R.id.game_library_card_title) == null) continue;
            cards++;
            assertTrue(card.getWidth() + " px", Math.abs(5 * card.getWidth() + 4 * spacing - inner) < 5);
        }
        // One card for each of the three games.
        assertEquals(3, cards);
    }

    /** The card prewarming's pool clean-up, due 30 s after the lobby starts warming, runs and is scheduled again. */
    @Test
    public void prewarmCleanUpRepeatsWhileTheLobbyIsOpen() throws Exception {
        home = TABS;
        // Robolectric empties the main looper between tests: forget a clean-up an earlier lobby scheduled.
        CardPrewarmController.startCount.set(0);
        CardPrewarmController.drainScheduled.set(false);
        launch(null);
        // 31 seconds passes the 30-second clean-up mark; afterwards the handler must have the
        // clean-up runnable posted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(((Handler) CardPrewarmController.cleanupHandlerHolder.getValue()).hasCallbacks(CardPrewarmController.cleanupRunnable));
    }

    /**
     * Matches views whose click listener is an instance of the given class.
     */
    static View findClickable(View v, Class<?> listener) {
        return findClickable(v, listener::isInstance);
    }

    /**
     * Depth-first search for the first view whose click listener passes the predicate, checking a
     * view before its children and returning null if none matches. Views without a listener pass
     * null to the predicate; the instanceof tests used here reject it.
     */
    static View findClickable(View v, Predicate<View.OnClickListener> listener) {
        if (listener.test(shadowOf(v).getOnClickListener())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findClickable(((android.view.ViewGroup) v).getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        return null;
    }
}
