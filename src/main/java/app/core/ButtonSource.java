package app.core;

/** Which detail-page action opened the member centre; picks the entry_source sent with it. */
public enum ButtonSource {
    DETAIL_START_BUTTON,
    DETAIL_OPEN_MEMBER_BUTTON,
    NO_FREE_TIME
}
