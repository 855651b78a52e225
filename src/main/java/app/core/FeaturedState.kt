package app.core

/**
 * UI state of the lobby's featured data: the tab list, hero games, sections, the items the
 * featured background pages show, readiness flags, and the optional exit and upgrade popups.
 */
data class FeaturedState(
    @JvmField val tabs: List<TabItem> = emptyList(),
    @JvmField val heroGames: List<Any?> = emptyList(),
    @JvmField val sections: List<Any?> = emptyList(),
    @JvmField val featuredItems: List<Any?> = emptyList(),
    @JvmField val featuredBackgrounds: List<Any?> = emptyList(),
    @JvmField val isLoading: Boolean = false,
    /** Tabs came from a load and may be mounted. */
    @JvmField val tabsReady: Boolean = false,
    /** The mounted tab row shows the current tabs. */
    @JvmField val tabsApplied: Boolean = false,
    /** The featured content is ready to drive the background pages. */
    @JvmField val featuredReady: Boolean = false,
    @JvmField val exitPopup: ExitAppPopup? = null,
    @JvmField val upgradePopup: HomeUpgradePopup? = null,
) {
    /** The featured page rows (hero, topic, ranking ... sections), in display order. */
    val rows: List<ItemCallback2>
        get() = sections.filterIsInstance<ItemCallback2>()

    /** A load has applied its tabs and sections, so the rows may be shown. */
    val isReady: Boolean
        get() = tabsReady
}
