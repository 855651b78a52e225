/*
 * Keeps one app-wide CardPrewarmController for topic-detail game cards and offers a single entry
 * point that binds it to a parent view and then schedules its refill.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;

import kotlin.Unit;

/**
 * The shared pool of pre-inflated topic-detail game cards (one kind, keyed by Unit). Layout and
 * starting target come from TransformFunction 6 and 7.
 */
public final class TopicLibrary {

    /**
     * Built once when the class loads and shared by every caller. The singleton Unit lists give it
     * exactly one card kind.
     */
    public static final CardPrewarmController preinflate = new CardPrewarmController(
            Collections.singletonList(Unit.INSTANCE), new TransformFunction(6),
            Collections.singletonList(Unit.INSTANCE), new TransformFunction(7),
            false, new PreinflateDispatcher(6), "topicDetail", 192);

    private TopicLibrary() {
    }

    /**
     * Attaches the pool to the card list it inflates for and refills it up to its target.
     */
    public static void attachRecyclerView(Context context, ViewGroup parent) {
        preinflate.attach(context, parent);
        preinflate.schedulePrewarm();
    }
}
