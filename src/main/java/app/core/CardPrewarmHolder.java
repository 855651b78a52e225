/*
 * Owns one process-wide CardPrewarmController, created when the class is first used. Every game
 * detail list shares it, and attachPrewarm connects it to each one.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;

import kotlin.Unit;

/**
 * The shared pool of pre-inflated game-detail media cards (description, screenshot and welfare
 * cards; one kind, keyed by Unit). Layout and starting target come from IntFactory 14 and 15.
 */
public final class CardPrewarmHolder {

    /**
     * The single Unit key means every pooled card is one kind, so the layout list and the target
     * list each hold one entry.
     */
    public static final CardPrewarmController controller = new CardPrewarmController(
            Collections.singletonList(Unit.INSTANCE), new IntFactory(14),
            Collections.singletonList(Unit.INSTANCE), new IntFactory(15),
            false, new PreinflateDispatcher(3), "gameDetailMedia", 192);

    private CardPrewarmHolder() {
    }

    /**
     * Attaches the pool to the list it inflates for and raises its target to at least the default
     * count, so taken cards are replaced.
     */
    public static void attachPrewarm(Context context, ViewGroup parent) {
        // The target is recomputed from IntFactory 15 on every attach and applied with
        // UpdatePolicy.MAX.
        controller.attachWithTargets(context, parent,
                Collections.singletonMap(Unit.INSTANCE, new IntFactory(15).invoke(Unit.INSTANCE)), UpdatePolicy.MAX);
    }
}
