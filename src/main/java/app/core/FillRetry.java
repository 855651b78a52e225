/*
 * A deferred retry of a tab page's content fill; kind only records why it was posted and does not
 * change what run does.
 */
package app.core;

/**
 * Posted when a tab page asked for its content fill but the pager coordinator could not place it
 * (kind 0: the page has no index; kind 1: no coordinator yet). If the page is still added and
 * resumed, the content is filled directly.
 */
public final class FillRetry implements Runnable {
    public final LobbyTabFragment fragment;
    public final String key;
    public final int kind;

    public FillRetry(LobbyTabFragment fragment, String key, int kind) {
        this.fragment = fragment;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A page that was removed or paused by the time this runs is skipped, so no content is
        // inflated into it.
        if (fragment.isAdded() && fragment.isResumed()) {
            fragment.inflateContent(key);
        }
    }
}
