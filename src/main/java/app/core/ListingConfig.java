/*
 * Keeps one static card pool and exposes the calls that fill and pause it. prewarm turns a list of
 * card kinds into per-kind targets for the pool, and setPreinflatePaused toggles its background
 * work and writes a log line. The pool is built when the class loads and is shared by every
 * caller.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared pool of pre-inflated featured cards (game topic, phone control and ranking cards),
 * keyed by {@link GameTopic}. Layouts come from IntFactory 7 and the starting targets from
 * IntFactory 8.
 */
public final class ListingConfig {

    /**
     * Created with the class, so the first reference to ListingConfig builds the pool; the same
     * kind list feeds both the layouts and the targets.
     */
    public static final CardPrewarmController preinflate = new CardPrewarmController(
            Arrays.asList(GameTopic.values()), new IntFactory(7),
            Arrays.asList(GameTopic.values()), new IntFactory(8),
            true, new PreinflateDispatcher(1), "featuredCard", 0);

    private ListingConfig() {
    }

    /**
     * Raises the pool target of every listed kind to count (targets never drop here) and starts
     * filling against the given parent.
     */
    public static void prewarm(Context context, ViewGroup parent, List<GameTopic> kinds, int count) {
        // LinkedHashMap keeps the kinds in list order; a kind listed twice maps to count only
        // once.
        Map targets = new LinkedHashMap();
        for (GameTopic kind : kinds) {
            targets.put(kind, count);
        }
        preinflate.attachWithTargets(context, parent, targets, UpdatePolicy.MAX);
    }

    /** prewarm for every card kind; kinds null means all of them. */
    public static void prewarmAllTypes(Context context, ViewGroup parent, List<GameTopic> kinds, int count) {
        // Null is replaced with every GameTopic value, so prewarmAllTypes(context, parent, null,
        // 2) asks for two of each kind.
        prewarm(context, parent, kinds != null ? kinds : Arrays.asList(GameTopic.values()), count);
    }

    /**
     * Pauses or resumes background inflation; a repeated state changes nothing and logs nothing.
     */
    public static void setPreinflatePaused(boolean paused) {
        // Reads the pool's own paused flag rather than any copy kept here.
        if (preinflate.paused.get() == paused) {
            return;
        }
        // Logged before setIdle, so the ready counts are the pool sizes from before the change.
        ScrollTracker.instance.logEvent(paused ? "featured_card_preinflate_pause" : "featured_card_preinflate_resume",
                "gameTopicReady=" + preinflate.poolSize(GameTopic.GAME_TOPIC)
                        + " phoneControlReady=" + preinflate.poolSize(GameTopic.PHONE_CONTROL)
                        + " rankingReady=" + preinflate.poolSize(GameTopic.RANKING),
                "featured");
        preinflate.setIdle(paused);
    }
}
