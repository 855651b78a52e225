/*
 * Installs one game on disk with UnityGameHostActivityTest.install and hosts MyGamesFragment over
 * the tabs fixture. It waits until the grid shows exactly one card, then long-presses and clicks
 * that card. Both the adapter's item list and the installed version folder on disk must be gone
 * afterwards.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.mivivia.android.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My games: the installed games as cards; long press then click deletes one (its files too). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MyGamesFragmentTest {
    private TabsGraphFixture fixture;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        fixture = new TabsGraphFixture(app);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void installedGameShowsAndDeletes() throws Exception {
        // install returns the version folder; its existence is the on-disk side of the delete
        // check.
        File version = com.mivivia.android.game.runtime.UnityGameHostActivityTest.install(app,
                new GameCatalogEntry("7", "Kart", "", "1", null, null, 0, 2, false));
        MyGamesFragment fragment = TabsGraphFixture.host(new MyGamesFragment(), "my_game");
        // The grid can be null until the fragment has loaded, so it is checked before its children
        // are counted.
        TabsGraphFixture.waitFor(() -> fragment.currentGridView() != null
                && fragment.currentGridView().recyclerView.getChildCount() == 1);

        View root = fragment.getView();
        ViewGroup grid = fragment.currentGridView().recyclerView;
        assertEquals(1, grid.getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.my_games_empty).getVisibility());

        View card = grid.getChildAt(0);
        // Both gestures go to the same card view; the removal lands later, hence the wait below.
        card.performLongClick();
        card.performClick();
        TabsGraphFixture.waitFor(() -> fragment.currentAdapter().items.isEmpty() && !version.exists());
        assertTrue(fragment.currentAdapter().items.isEmpty());
        assertFalse(version.exists());
    }
}
