/*
 * Fixed set of four featured-page section kinds, each pairing a log key with the layout resource
 * for its section.
 */
package app.core;

import com.mivivia.android.R;

/**
 * Section kinds of the featured page; key names the kind in logs and viewType is the section's layout, which the section pool
 * inflates ahead of time.
 */
public enum HeroFlag {
    HERO("hero", R.layout.item_featured_hero_section),
    CONTENT("content", R.layout.item_featured_content_section),
    RANKING("ranking", R.layout.item_featured_ranking_section),
    CATEGORY("category", R.layout.item_featured_category_section);

    /** Name used in logs. */
    public final String key;
    /**
     * A layout resource id that doubles as the section's view type.
     */
    public final int viewType;

    HeroFlag(String key, int viewType) {
        this.key = key;
        this.viewType = viewType;
    }
}
