/*
 * Hosts GameLibraryFragment on a TabsGraphFixture whose canned answers serve the category and game
 * lists, then reads texts from the rendered grid. The adapter holds one filter row per category
 * group, followed by the game cards, so item counts of 3 and 2 show which parts are present. The
 * fixture is closed after each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Game library tab: filter rows from resource/categories above the grid of resource/games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class GameLibraryFragmentTest {
    private TabsGraphFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new TabsGraphFixture(RuntimeEnvironment.getApplication());
        // One group, genre, with three filter values; it becomes the single filter row.
        fixture.answers.put("resource/categories",
                "[{\"galleryId\":\"genre\",\"galleryName\":\"Genre\",\"filterItems\":[\"all\",\"racing\",\"sports\"],\"sort\":1}]");
        fixture.answers.put("resource/games",
                "[{\"gameId\":7,\"gameName\":\"Kart\",\"filterTag\":\"racing\",\"sortWeight\":5},"
                        + "{\"gameId\":8,\"gameName\":\"Ball\",\"filterTag\":\"sports\",\"sortWeight\":3}]");
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void showsFilterRowAndGamesAndFiltersOnConfirm() throws Exception {
        GameLibraryFragment fragment = TabsGraphFixture.host(new GameLibraryFragment(), "gallery");
        // 3 items: the genre row plus the two games.
        TabsGraphFixture.waitFor(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 3);

        View grid = ((TvDpadGridView) fragment.getBinding().second).recyclerView;
        assertEquals(Arrays.asList("all", "racing", "sports"), TabsGraphFixture.texts(grid, R.id.tv_memory_tab_label));
        assertEquals(Arrays.asList("Kart", "Ball"), TabsGraphFixture.texts(grid, R.id.game_library_card_title));
        assertEquals(View.GONE, ((View) fragment.getBinding().third).getVisibility());
        // The categories query carries the fixture's app id.
        assertTrue(fixture.lastQuery.get("resource/categories").contains("appId=tabs-test-app"));

        // D-pad to "racing" and confirm: only the racing game stays.
        TvMemoryTabRow row = fragment.rowByPosition.get(0);
        // Index 1 is racing, since index 0 is all; the key-up of DPAD_CENTER confirms the choice.
        row.setFocusedIndex(1);
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // 2 items: the filter row plus the one racing game.
        TabsGraphFixture.waitFor(() -> fragment.adapter.getItemCount() == 2);
        // The choice is stored under the group's galleryId, not its display name.
        assertEquals(Collections.singletonMap("genre", "racing"), fragment.filterSelection.selectedTagsByGroup);
        assertEquals(Collections.singletonList("Kart"), TabsGraphFixture.texts(grid, R.id.game_library_card_title));
    }

    @Test
    public void failedCategoriesStillShowAllGames() throws Exception {
        // With no answer for categories that call fails, and the grid falls back to the games
        // alone, 2 items.
        fixture.answers.remove("resource/categories");
        GameLibraryFragment fragment = TabsGraphFixture.host(new GameLibraryFragment(), "gallery");
        TabsGraphFixture.waitFor(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 2);

        View grid = ((TvDpadGridView) fragment.getBinding().second).recyclerView;
        assertTrue(TabsGraphFixture.texts(grid, R.id.tv_memory_tab_label).isEmpty());
        assertEquals(Arrays.asList("Kart", "Ball"), TabsGraphFixture.texts(grid, R.id.game_library_card_title));
    }
}
