/*
 * A fixed set of preinflated tab row kinds, each giving its log key, the layout to inflate and how
 * many rows to keep ready.
 */
package app.core;

import com.mivivia.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Kinds of lobby tab row kept preinflated: the primary row (the lobby's tabs) and filter rows (tab
 * pages' filter bars). Both inflate the tab row layout; the visual spec is set when one is taken.
 */
public enum FilterKind {
    /**
     * Both kinds share one layout and differ only in key and default count: one primary row
     * against two filter rows.
     */
    PRIMARY("primary", R.layout.lobby_tab_row, 1),
    FILTER("filter", R.layout.lobby_tab_row, 2);

    /** Every kind, in declaration order. */
    public static final List all = Collections.unmodifiableList(Arrays.asList(values()));

    /** Name used in logs and milestones. */
    public final String key;
    public final int layoutRes;
    /** How many rows of this kind are kept ready by default. */
    public final int defaultCount;

    FilterKind(String key, int layoutRes, int defaultCount) {
        this.key = key;
        this.layoutRes = layoutRes;
        this.defaultCount = defaultCount;
    }
}
