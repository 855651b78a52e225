/*
 * Static helpers shared across the app's screens: putting a WebView into a container, closing a
 * resource after a failure, finding the Activity behind a Context or View, walking view trees for
 * focus and ViewPager pages, and mapping feed and cache entries to UI models and database rows.
 * The volatile flags bootstrapDone and tracking are plain shared state that any thread reads or
 * sets without locking. The view walks either climb parents until a ViewParent that is not a View
 * ends them, or descend children in index order, so results follow the tree at call time.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** WebView creation for the H5 screens. */
public final class ActivityUtils {
    /** Set once the startup session bootstrap has passed the device key check. */
    public static volatile boolean bootstrapDone;
    /** Whether startup events are tracked (bootstrap results are then reported). */
    public static volatile boolean tracking;
    /** Main-thread handler for tracker tasks. */
    public static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Baseline profile format versions ("001", "005", "009", "010", each NUL-terminated). */
    public static final byte[] PROFILE_VERSION_V1 = {48, 48, 49, 0};
    public static final byte[] PROFILE_VERSION_V2 = {48, 48, 53, 0};
    public static final byte[] PROFILE_VERSION_V3 = {48, 48, 57, 0};
    public static final byte[] PROFILE_VERSION_V4 = {48, 49, 48, 0};
    /** Profile metadata versions ("001", "002") and the sectioned format ("015"). */
    public static final byte[] META_VERSION_V1 = {48, 48, 49, 0};
    public static final byte[] META_VERSION_V2 = {48, 48, 50, 0};
    public static final byte[] META_VERSION_V3 = {48, 49, 53, 0};

    private ActivityUtils() {
    }

    /** Turns on startup event tracking once analytics may run (after privacy consent). */
    public static void ensureInitialized(android.content.Context context) {
        // A volatile write, so threads reading tracking see it at once; calling again just writes
        // true again.
        tracking = true;
    }

    /** Creates a WebView with the activity as context and puts it into container, filling it. */
    public static WebView createWebView(Activity activity, ViewGroup container) {
        WebView webView = new WebView(activity);
        // Both dimensions are MATCH_PARENT so the WebView fills container, and it is added after
        // any existing children.
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Closes resource after a use that ended with cause (null when it ended normally); a failure
     * while closing is added to cause as suppressed instead of replacing it.
     */
    public static void closeFinally(java.io.Closeable resource, Throwable cause) {
        // A null resource is a no-op in either case, so callers may pass a resource that was never
        // opened.
        if (resource == null) {
            return;
        }
        // With no earlier failure the close error is the only error, so it is rethrown wrapped
        // unchecked and the method needs no throws clause; unchecked exceptions from close pass
        // through unwrapped.
        if (cause == null) {
            try {
                resource.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // With an earlier failure any Throwable from close, even an Error, is kept as suppressed
        // on cause and not thrown, so the caller's own rethrow of cause is what propagates.
        // Example: the body throws IllegalStateException and close throws IOException; the
        // IllegalStateException comes out carrying the IOException. If close threw cause itself,
        // addSuppressed would refuse the self-suppression with IllegalArgumentException.
        try {
            resource.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** The Activity a context stands for, unwrapping ContextWrappers; null when there is none. */
    public static android.app.Activity findActivity(android.content.Context context) {
        android.content.Context current = context;
        // Each step unwraps one ContextWrapper layer, and a context that is neither an Activity
        // nor a wrapper ends the walk. Example: a ContextThemeWrapper around an Activity gives
        // that Activity after one step, while the Application context unwraps to its non-wrapper
        // base and gives null.
        while (current != null) {
            if (current instanceof android.app.Activity) {
                return (android.app.Activity) current;
            }
            current = current instanceof android.content.ContextWrapper ? ((android.content.ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }

    /**
     * The Activity a view is shown in, or null: from the view's context, else from its parents'
     * (a card pre-inflated with the application context finds the Activity of its row).
     */
    public static android.app.Activity findActivity(android.view.View view) {
        // Each view's own context is tried before its parent's; the root, whose parent is not a
        // View, ends the climb, and a detached view is checked alone.
        for (android.view.View v = view; v != null; ) {
            android.app.Activity activity = findActivity(v.getContext());
            if (activity != null) {
                return activity;
            }
            android.view.ViewParent parent = v.getParent();
            v = parent instanceof android.view.View ? (android.view.View) parent : null;
        }
        return null;
    }

    /** Whether view is root or lies inside it. */
    public static boolean isInside(android.view.View view, android.view.View root) {
        // Compared by identity while climbing, so only the same instance counts; a view outside
        // root's tree reaches a null parent and gives false.
        for (android.view.View v = view; v != null; ) {
            if (v == root) {
                return true;
            }
            android.view.ViewParent parent = v.getParent();
            v = parent instanceof android.view.View ? (android.view.View) parent : null;
        }
        return false;
    }

    /** The first shown, focusable view in root (root included), depth first; null if none. */
    public static android.view.View findFirstFocusable(android.view.View root) {
        // isShown is false when the view or any ancestor is not visible or the view is not
        // attached, so a hidden subtree is skipped whole. A focusable view is returned before its
        // children are looked at, and enabled state is not checked here.
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root.isFocusable()) {
            return root;
        }
        // Each child's subtree is searched fully before the next sibling, in child index order, so
        // the result follows the hierarchy rather than screen position.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findFirstFocusable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view D-pad navigation would enter first: the focus search from the top of root, else
     * the first enabled focusable view; null if none.
     */
    public static android.view.View findFirstFocusableForNav(android.view.View root) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof ViewGroup) {
            // With no focused view, FocusFinder starts from the edge the direction begins at, here
            // the top, giving what a down press from outside would reach.
            android.view.View next = android.view.FocusFinder.getInstance()
                    .findNextFocus((ViewGroup) root, null, android.view.View.FOCUS_DOWN);
            if (next != null && next.isEnabled()) {
                return next;
            }
        }
        // Reached for a root that is not a ViewGroup, or when the search finds nothing or only a
        // disabled view; it may return root itself, and a disabled result gives null rather than a
        // further search.
        android.view.View first = findFirstFocusable(root);
        return first != null && first.isEnabled() ? first : null;
    }

    /** The page view (non-decor child) of pager that holds position, or null. */
    public static android.view.View findPageAt(androidx.viewpager.widget.ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Decor children belong to the pager but are not pages, so only non-decor children
            // with ViewPager.LayoutParams are compared.
            if (!(lp instanceof androidx.viewpager.widget.ViewPager.LayoutParams)
                    || ((androidx.viewpager.widget.ViewPager.LayoutParams) lp).isDecor) {
                continue;
            }
            try {
                // The page position sits in a non-public field of ViewPager.LayoutParams, so it is
                // read by reflection, looked up again for each child. Any reflection failure ends
                // the whole search with null instead of trying the remaining children.
                java.lang.reflect.Field field = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
                field.setAccessible(true);
                if (field.getInt(lp) == position) {
                    return child;
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    /** The direct child of pager that contains view, or null. */
    public static android.view.View findPageContaining(androidx.viewpager.widget.ViewPager pager, android.view.View view) {
        // Climbs from view and returns the step whose parent is pager, so a direct child returns
        // itself; reaching the top without meeting pager gives null.
        for (android.view.View v = view; v != null; ) {
            android.view.ViewParent parent = v.getParent();
            if (parent == pager) {
                return v;
            }
            v = parent instanceof android.view.View ? (android.view.View) parent : null;
        }
        return null;
    }

    /** The first shown, focusable descendant of view in depth-first order, or null when none is. */
    public static android.view.View findFocusTarget(android.view.View view) {
        // Unlike findFirstFocusable, view itself is never returned and a view that is not a
        // ViewGroup gives null. Each child is tested before its own descendants, which come before
        // later siblings. Example: children A (not focusable, holding focusable A1) and B
        // (focusable) give A1.
        if (!(view instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child.isShown() && child.isFocusable()) {
                return child;
            }
            android.view.View nested = findFocusTarget(child);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** Game library rows: one filter row per header, then one game row per game, in order. */
    public static java.util.List mergeItems(java.util.List headers, java.util.List games) {
        // Capacity is the sum of both sizes, so adding every row never grows the list; an element
        // of the wrong type fails with ClassCastException at its cast.
        java.util.ArrayList rows = new java.util.ArrayList(headers.size() + games.size());
        for (Object header : headers) {
            rows.add(new FilterRow((FilterRowUi) header));
        }
        for (Object game : games) {
            rows.add(new GameRow((GameCardData) game));
        }
        return rows;
    }

    /** The text, or "" for null. */
    private static String orEmpty(String text) {
        return text != null ? text : "";
    }

    /** The first non-blank of the texts, or "". */
    private static String firstNonBlank(String... texts) {
        for (String text : texts) {
            // Blank means empty after trim, so whitespace-only texts are skipped, but the chosen
            // text is returned untrimmed. Example: (" ", "a.png ") gives "a.png ".
            if (text != null && !text.trim().isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /** A featured topic entry as the topic card of module moduleId ("" outside a module). */
    public static TopicCardUiModel toTopic(FeaturedTopicEntry entry, String moduleId) {
        // The background prefers backgroundImageUrl and the cover prefers coverImageUrl, both
        // falling back to imageUrl. Example: background null and imageUrl "x.png" give background
        // "x.png"; all blank gives "".
        return new TopicCardUiModel(orEmpty(entry.getId()), orEmpty(entry.getTopicId()), orEmpty(entry.getTitle()),
                orEmpty(entry.getSubtitle()), "", firstNonBlank(entry.getBackgroundImageUrl(), entry.getImageUrl()),
                firstNonBlank(entry.getCoverImageUrl(), entry.getImageUrl()), orEmpty(entry.getGameId()),
                orEmpty(entry.getJumpType()), orEmpty(entry.getItemType()), orEmpty(entry.getJumpTarget()),
                orEmpty(entry.getFixedPageKey()), orEmpty(entry.getItemId()), orEmpty(moduleId));
    }

    /** A featured category as the category shortcut of module moduleId. */
    public static CategoryShortcutUiModel toCategory(Category category, String moduleId) {
        return new CategoryShortcutUiModel(orEmpty(category.getId()), orEmpty(category.getLabel()), orEmpty(category.getIconUrl()),
                orEmpty(category.getItemType()), orEmpty(category.getJumpType()), orEmpty(category.getJumpTarget()),
                orEmpty(category.getTargetFilter()), orEmpty(category.getFixedPageKey()), orEmpty(moduleId));
    }

    /** A phone-control game entry as the game card of module moduleId. */
    public static GameUiModel toPhoneGame(FeaturedGameEntry entry, String moduleId) {
        // getId is passed as it is and may be null, unlike the other texts; fields this entry has
        // no source for get "", empty lists, false or 0.
        return new GameUiModel(orEmpty(entry.getCatalogId()), entry.getId(), orEmpty(entry.getTitle()), orEmpty(entry.getBgUrl()),
                orEmpty(entry.getLogoUrl()), "", orEmpty(entry.getSubtitle()), "", java.util.Collections.emptyList(),
                java.util.Collections.emptyList(), entry.isSupportsPhone(), entry.isSupportsController(), "", "", false,
                entry.getDetailVersion(), orEmpty(entry.getItemType()), orEmpty(entry.getJumpType()), orEmpty(entry.getJumpTarget()),
                orEmpty(entry.getTopicId()), orEmpty(entry.getFixedPageKey()), orEmpty(moduleId), "", 0);
    }

    /**
     * A ranking entry as the ranking card of module moduleId; the first three ranks get their own
     * badge background.
     */
    public static RankingCardUiModel toRanking(FeaturedRankingEntry entry, String moduleId) {
        int rank = entry.getRank();
        // Only ranks 1 to 3 pick their own badge; any other rank, including 0 or a negative one,
        // gets the plain badge. Example: rank 2 uses bg_ranking_badge_second, rank 4 uses
        // bg_ranking_badge.
        int backgroundRes = rank == 1 ? com.mivivia.android.R.drawable.bg_ranking_badge_first
                : rank == 2 ? com.mivivia.android.R.drawable.bg_ranking_badge_second
                : rank == 3 ? com.mivivia.android.R.drawable.bg_ranking_badge_third
                : com.mivivia.android.R.drawable.bg_ranking_badge;
        return new RankingCardUiModel(rank, orEmpty(entry.getCatalogId()), orEmpty(entry.getGameTitle()), orEmpty(entry.getSubtitle()),
                orEmpty(entry.getDisplayImage()), backgroundRes, entry.getDetailVersion(), orEmpty(entry.getItemType()),
                orEmpty(entry.getJumpType()), orEmpty(entry.getJumpTarget()), orEmpty(entry.getFixedPageKey()), orEmpty(moduleId));
    }

    /**
     * A hero entry as the hero game of module moduleId: display texts before the game's own, the
     * cover image as the card, the foreground as the logo and the background behind the page.
     */
    public static GameUiModel toHeroGame(FeaturedHeroGameEntry entry, String moduleId) {
        String tag = entry.getGameTag();
        // A null or blank tag gives an empty list, otherwise the trimmed tag is the only entry.
        // Example: "  RPG " becomes ["RPG"].
        java.util.List<String> tags = tag == null || tag.trim().isEmpty()
                ? java.util.Collections.<String>emptyList() : java.util.Collections.singletonList(tag.trim());
        return new GameUiModel(orEmpty(entry.getCatalogId()), entry.getId(), orEmpty(entry.getDisplayTitle()),
                firstNonBlank(entry.getCoverImage(), entry.getGameCoverImage()),
                orEmpty(entry.getForegroundImage()), orEmpty(entry.getBackgroundImage()),
                firstNonBlank(entry.getDisplaySubtitle(), entry.getGameSubtitle()), orEmpty(entry.getGameSummary()),
                java.util.Collections.emptyList(), tags, false, false, orEmpty(entry.getSellingPoints()), "", false,
                entry.getDetailVersion(), orEmpty(entry.getItemType()), orEmpty(entry.getJumpType()), orEmpty(entry.getJumpTarget()),
                orEmpty(entry.getTopicId()), orEmpty(entry.getFixedPageKey()), orEmpty(moduleId), orEmpty(entry.getItemId()), 0);
    }

    /**
     * A my-games entry as a my_game row: the tags are joined with commas, and userFingerprint and
     * remoteSyncedAtMillis (either may be null) are set from the arguments.
     */
    public static MyGameEntity toRecord(MyGamesCacheEntry entry, String userFingerprint, Long remoteSyncedAtMillis) {
        StringBuilder tagsCsv = new StringBuilder();
        // A comma goes only between entries, so ["a", "b"] gives "a,b" and an empty list gives "".
        // Each tag is appended by its string form, so a null element becomes "null"; a tag holding
        // a comma comes back from toSettingsItem as two tags.
        for (Object tag : entry.getTags()) {
            if (tagsCsv.length() > 0) {
                tagsCsv.append(',');
            }
            tagsCsv.append(tag);
        }
        return new MyGameEntity(entry.getGameId(), entry.getGameName(), entry.getGameIcon(), entry.getGameSubtitle(),
                entry.getPluginId(), entry.getLastPlayTime(), entry.getPlayCount(), tagsCsv.toString(),
                entry.isSupportsPhone(), entry.isSupportsController(), entry.getDetailVersion(), entry.getCachedAtMs(),
                userFingerprint, remoteSyncedAtMillis);
    }

    /** A cached my_game row as a my-games entry; the comma-separated tags become a list. */
    public static MyGamesCacheEntry toSettingsItem(MyGameEntity row) {
        java.util.ArrayList<String> tags = new java.util.ArrayList<>();
        // split drops trailing empty pieces and the empty check drops the rest, so "" gives an
        // empty list and "a, b,,c" gives [a, b, c].
        for (String tag : row.tagsCsv.split(",")) {
            String trimmed = tag.trim();
            if (!trimmed.isEmpty()) {
                tags.add(trimmed);
            }
        }
        return new MyGamesCacheEntry(row.gameId, row.gameName, row.gameIcon, row.gameSubtitle, row.pluginId, row.lastPlayTime,
                row.playCount, tags, row.supportsPhone, row.supportsController, row.cachedAtMillis, row.detailVersion);
    }

    /**
     * The controller toast list with every toast whose id is in staleIds left out and toast added
     * at the end.
     */
    public static java.util.List<ControllerToast> mergeToasts(java.util.List<ControllerToast> current,
            java.util.Set<String> staleIds, ControllerToast toast) {
        java.util.ArrayList<ControllerToast> merged = new java.util.ArrayList<>();
        // A new list is built and current is left unchanged, kept toasts in their order. toast is
        // appended even when its own id is in staleIds, and kept toasts sharing an id are not
        // merged.
        for (ControllerToast item : current) {
            if (!staleIds.contains(item.id)) {
                merged.add(item);
            }
        }
        merged.add(toast);
        return merged;
    }

    /** The activity a context belongs to, unwrapping ContextWrappers; null when there is none. */
    public static android.app.Activity getActivity(android.content.Context context) {
        // An Activity is itself a ContextWrapper, so it is caught inside the loop; null or any
        // non-wrapper context ends at once with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
