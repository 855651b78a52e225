package app.core;

/** What a new tab list changed compared with the one the pager shows. */
public enum TabChange {
    /** Same tabs, same labels. */
    Unchanged,
    /** Same tabs in the same order; only labels differ. */
    LabelsChanged,
    /** Tabs were added, removed, reordered or changed kind. */
    StructureChanged
}
