/*
 * Drives the topic detail screen against a TabsGraphFixture whose answers map, keyed by request
 * path, each test fills in to control what resource/topics/{id} returns. A test opens the activity
 * with a topic id and a seed title and waits for the asynchronous load. It then reads the texts
 * out of the grid, whose first item is the header. The fixture is created before every test and
 * closed after it, so seeded answers never carry into another test.
 */
package com.mivivia.android.feature.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.core.TabsGraphFixture;

import com.mivivia.android.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Topic detail: header and game grid from resource/topics/{id}; a failed load keeps the seed and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class TopicDetailActivityTest {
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

    /**
     * Both extras are set. The id selects which topic resource is loaded, and "Seed title" is what
     * the header shows before a loaded title replaces it, or when loading fails.
     */
    private TopicDetailActivity open(String topicId) {
        Intent intent = new Intent(app, TopicDetailActivity.class)
                .putExtra("topic_detail_topic_id", topicId)
                .putExtra("topic_detail_title", "Seed title");
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTopicHeaderAndGames() throws Exception {
        fixture.answers.put("resource/topics/5", "{\"topicId\":5,\"topicTitle\":\"Party night\",\"topicSubtitle\":\"Play together\","
                + "\"games\":[{\"gameId\":7,\"gameName\":\"Kart\",\"sortWeight\":5},{\"gameId\":8,\"gameName\":\"Ball\",\"sortWeight\":3}]}");
        TopicDetailActivity activity = open("5");
        android.view.View grid = activity.findViewById(R.id.topic_detail_grid);
        // Two games give three grid items because position 0 is the header. Waiting on both the
        // loaded title and the item count keeps the asserts from running against a half-applied
        // load.
        TabsGraphFixture.waitFor(() -> TabsGraphFixture.texts(grid, R.id.topic_detail_title).contains("Party night")
                && activity.gridAdapter.items.size() == 3);

        assertEquals(Collections.singletonList("Party night"), TabsGraphFixture.texts(grid, R.id.topic_detail_title));
        // The subtitle is the loaded subtitle with the game count appended, here 2 for Kart and
        // Ball.
        assertEquals("Play together (2 games)", TabsGraphFixture.texts(grid, R.id.topic_detail_subtitle).get(0));
        // Cards appear in the response's order, Kart then Ball. With sortWeight 5 and 3, that
        // order is also descending weight, so this assertion alone cannot tell the two orderings
        // apart.
        assertEquals(Arrays.asList("Kart", "Ball"), TabsGraphFixture.texts(grid, R.id.topic_card_title));

        // From the header, D-pad down goes back to the game last focused in the grid.
        androidx.recyclerview.widget.RecyclerView cards = (androidx.recyclerview.widget.RecyclerView) grid;
        // Position 2 is the second game card, Ball, because position 0 holds the header.
        android.view.View ball = cards.getLayoutManager().findViewByPosition(2);
        assertTrue(ball.requestFocus());
        android.view.View header = null;
        // The header target is the first focusable view in the header focus controller's list.
        // Later focusable views are ignored by the null check.
        for (Object view : (java.util.List<?>) activity.headerFocusController.focusViews) {
            if (header == null && ((android.view.View) view).isFocusable()) header = (android.view.View) view;
        }
        assertTrue(header.requestFocus());
        assertTrue(header.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(ball.hasFocus());
    }

    @Test
    public void failedLoadKeepsSeedAndToasts() throws Exception {
        // No answer is seeded for id 6, so the load fails and the failure toast is what the wait
        // watches for.
        TopicDetailActivity activity = open("6");
        TabsGraphFixture.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.topic_detail_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Seed title"),
                TabsGraphFixture.texts(activity.findViewById(R.id.topic_detail_grid), R.id.topic_detail_title));
    }

    @Test
    public void finishesWithoutTopicId() {
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class)).setup().get();
        // With no topic id extra, the activity finishes during setup instead of loading anything.
        assertTrue(activity.isFinishing());
    }
}
