/*
 * Hosts MineFragment against TabsGraphFixture's local server and checks both sign-in states.
 * Signed out, the profile card opens login and the privacy card opens the legal viewer with
 * PRIVACY_POLICY. Signed in, the card asks to confirm logout, and confirming calls user/logout,
 * drops the token and blanks the profile. The fixed-pages answer from setUp serves both tests, and
 * each test waits for its data before clicking.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivivia.android.R;
import com.mivivia.android.auth.LoginWebViewActivity;
import com.mivivia.android.feature.lobby.AgreementWebViewActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile card (login, or logout confirm), quick cards from fixed pages, legal entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MineFragmentTest {
    private TabsGraphFixture fixture;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        fixture = new TabsGraphFixture(app);
        // Two online pages; the signed-out test expects their titles as quick cards in this order.
        fixture.answers.put("resource/fixed-pages",
                "[{\"id\":\"1\",\"title\":\"VIP centre\",\"clientKey\":\"member_center\",\"status\":\"online\"},"
                        + "{\"id\":\"2\",\"title\":\"Gift codes\",\"clientKey\":\"gift\",\"status\":\"online\"}]");
    }

    @After
    public void tearDown() {
        // Stops the server and clears AppGraph.initialized, so the next test builds its own graph
        // on a new port.
        fixture.close();
    }

    @Test
    public void signedOutShowsQuickCardsAndOpensLoginAndPrivacy() throws Exception {
        MineFragment fragment = TabsGraphFixture.host(new MineFragment(), "mine");
        // Also waits for getMoreInflated, so the lower cards such as privacy exist before they are
        // clicked.
        TabsGraphFixture.waitFor(() -> fragment.getView() != null
                && TabsGraphFixture.texts(fragment.getView(), R.id.mine_quick_title).size() == 2 && fragment.getMoreInflated());

        View root = fragment.getView();
        assertEquals(Arrays.asList("VIP centre", "Gift codes"), TabsGraphFixture.texts(root, R.id.mine_quick_title));
        assertEquals(View.GONE, root.findViewById(R.id.mine_logout).getVisibility());

        root.findViewById(R.id.mine_profile_card).performClick();
        // The login start can come later, so the test waits on peek and then consumes it with
        // getNextStartedActivity, leaving the privacy intent next in line.
        TabsGraphFixture.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginWebViewActivity.class.getName(), login.getComponent().getClassName());

        root.findViewById(R.id.mine_card_privacy).performClick();
        // Read without waiting, so this click must start the activity at once.
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("PRIVACY_POLICY", privacy.getStringExtra("extra_legal_document_kind"));
    }

    @Test
    public void signedInShowsProfileAndLogsOutAfterConfirm() throws Exception {
        // A saved token before hosting makes the fragment's first load signed in.
        AppGraph.tokenStore.saveTokens("tabs-test-token", 3600L, null);
        // The masked phone string is expected back unchanged in mine_phone.
        fixture.answers.put("user/info", "{\"userId\":42,\"nickname\":\"Ada\",\"phone\":\"138****0000\"}");
        fixture.answers.put("user/logout", "{}");
        MineFragment fragment = TabsGraphFixture.host(new MineFragment(), "mine");
        // Waits on the shown username text, which appears only once user/info has been fetched and
        // bound.
        TabsGraphFixture.waitFor(() -> fragment.getView() != null && TabsGraphFixture.texts(fragment.getView(), R.id.mine_username).contains("Ada"));

        View root = fragment.getView();
        assertEquals("Ada", ((TextView) root.findViewById(R.id.mine_username)).getText().toString());
        assertEquals("138****0000", ((TextView) root.findViewById(R.id.mine_phone)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_logout).getVisibility());

        root.findViewById(R.id.mine_profile_card).performClick();
        // The latest dialog is the confirm opened by the card click, not a login start.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.mine_logout_confirm_title),
                ((TextView) confirm.findViewById(R.id.tv_general_title)).getText().toString());
        confirm.findViewById(R.id.tv_general_primary).performClick();
        // The token goes only after the logout flow runs, so the wait keys on it before checking
        // the dialog and request.
        TabsGraphFixture.waitFor(() -> AppGraph.tokenStore.getAccessToken() == null);

        assertFalse(confirm.isShowing());
        // lastQuery is keyed by path, so this shows the logout path was requested at least once.
        assertTrue(fixture.lastQuery.containsKey("user/logout"));
        assertNull(AppGraph.tokenStore.getAccessToken());
        assertEquals("", ((TextView) root.findViewById(R.id.mine_username)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.mine_logout).getVisibility());
    }
}
