package app.core;

public enum JoinMode {
    LOCAL_JOIN,
    REMOTE,
    REMOTE_INCREMENTAL;

    /**
     * Entry list built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = new EnumEntryList(values());
}
