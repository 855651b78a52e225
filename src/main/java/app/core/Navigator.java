/*
 * Turns a card's jump payload into a started activity or a lobby tab switch. navigate first
 * normalises the raw jump type through RouteUtils. Each branch then pulls its id or key out of the
 * payload, logs and returns when none is usable, and either hands an Intent to start or delegates
 * to AppGraph. resolveDestination runs the same game and h5 checks without side effects, and the
 * h5 branch of navigate reuses it, so both agree on which targets are valid. start is the single
 * exit for Intents and adds the new-task flag when the context is not an Activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivivia.android.feature.lobby.FeaturedH5Activity;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.TopicDetailActivity;

import java.util.Collections;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Opens what a card's jump payload points at. The jump type picks the route: game → the game
 * detail page, topic → TopicDetailActivity, h5 → FeaturedH5Activity, fixed_page → the member
 * centre pages, native → a lobby tab or the activity the target names.
 */
public final class Navigator {
    private static final String TAG = "Navigator";

    private Navigator() {
    }

    /**
     * The destination a payload resolves to without opening anything: a {@link DetailDestination}
     * for a game with a positive id, a {@link WebDestination} for an https h5 target, else null
     * (topic, fixed page and native pages are opened by {@link #navigate}).
     */
    public static Object resolveDestination(JumpPayload payload) {
        String type = RouteUtils.resolveRouteType(payload.jumpTypeRaw, true);
        if (type.equals("game")) {
            Long gameId = idOf(payload.gameId, payload.jumpTarget);
            return gameId != null ? new DetailDestination(gameId.longValue()) : null;
        }
        if (type.equals("h5")) {
            // The URL is trimmed before it is checked, and the trimmed form is what WebDestination
            // carries and what gets opened.
            String url = payload.jumpTarget != null ? payload.jumpTarget.trim() : "";
            return RouteUtils.h5RouteKey(url) != null ? new WebDestination(url) : null;
        }
        return null;
    }

    /** Routes the payload by its jump type. Payloads with nothing to open are logged and dropped. */
    public static void navigate(Context context, JumpPayload payload) {
        String type = RouteUtils.resolveRouteType(payload.jumpTypeRaw, true);
        // Any type other than the four named cases, native included, falls through to default.
        switch (type) {
            case "game": {
                Long gameId = idOf(payload.gameId, payload.jumpTarget);
                if (gameId == null) {
                    Log.w(TAG, "game jump without a game id: " + payload);
                    return;
                }
                String id = String.valueOf(gameId);
                String title = payload.seedTitle != null ? payload.seedTitle : "";
                String cover = payload.seedCoverUrl != null ? payload.seedCoverUrl : "";
                // Only the id, title, cover and module come from the payload; the cover URL fills
                // two slots and the rest are fixed defaults.
                GameDetailArgs args = new GameDetailArgs(id, title, Collections.<String>emptyList(), "", false, false, false, cover, null, null, cover, null, "",
                        Collections.<String>emptyList(), false, payload.module, null, null, 134000);
                // The card source prefers moduleId and falls back to module, while the detail args
                // above always take module.
                String module = payload.moduleId != null ? payload.moduleId : payload.module;
                AppGraph.openGameDetail(context, args,
                        ZlAppAdapter.buildGameCard(new GameCardSource(module), "game_".concat(id), null, null));
                return;
            }
            case "topic": {
                Long topicId = idOf(payload.topicId, payload.jumpTarget);
                if (topicId == null) {
                    Log.w(TAG, "topic jump without a topic id: " + payload);
                    return;
                }
                // The hero image prefers the background URL, then the cover, then an empty string,
                // so every extra below is non-null.
                String image = payload.seedBackgroundUrl != null ? payload.seedBackgroundUrl : payload.seedCoverUrl;
                Intent intent = new Intent(context, TopicDetailActivity.class)
                        .putExtra("topic_detail_topic_id", String.valueOf(topicId))
                        .putExtra("topic_detail_title", payload.seedTitle != null ? payload.seedTitle : "")
                        .putExtra("topic_detail_subtitle", payload.seedSubtitle != null ? payload.seedSubtitle : "")
                        .putExtra("topic_detail_hero_image_url", image != null ? image : "");
                start(context, intent);
                return;
            }
            case "h5": {
                Object destination = resolveDestination(payload);
                if (destination instanceof WebDestination) {
                    openWebPage(context, ((WebDestination) destination).url);
                } else {
                    Log.w(TAG, "h5 jump without an https target: " + payload);
                }
                return;
            }
            case "fixed_page": {
                // fixedPageKey is tried before jumpTarget.
                String key = RouteUtils.firstNonBlank(payload.fixedPageKey, payload.jumpTarget);
                if (key == null || RouteUtils.fixedRouteKey(key) == null) {
                    Log.w(TAG, "unknown fixed page: " + payload);
                    return;
                }
                // Locale.ROOT keeps the lowercasing independent of the device language, so
                // "MEMBER_CENTER" always becomes "member_center" for the comparison below.
                String page = key.toLowerCase(Locale.ROOT);
                // The member centre opens on its home; the other fixed pages open the member
                // centre on that page.
                AppGraph.openMemberPage(context, page.equals("member_center") ? "top_vip_center" : page, null, null);
                return;
            }
            default: {
                // native: a lobby tab key, or an activity class of this app.
                String target = RouteUtils.firstNonBlank(payload.jumpTarget);
                if (target == null) {
                    Log.w(TAG, "native jump without a target: " + payload);
                    return;
                }
                // Contexts that are not an Activity are looked up through
                // ActivityUtils.findActivity, because the tab switch needs the hosting lobby.
                Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.findActivity(context);
                // When the lobby takes the key as a tab, nothing else happens; when it refuses,
                // the target is still tried as a class name.
                if (activity instanceof LobbyActivity && ((LobbyActivity) activity).selectTabByKey(target, "jump")) {
                    return;
                }
                // Only a target with a dot can be a class, so a key without one that no tab
                // accepts ends in the warning below.
                if (target.indexOf('.') >= 0) {
                    // A leading dot is relative to the package, e.g. ".ui.Foo" in package "p.q"
                    // becomes "p.q.ui.Foo".
                    String className = target.startsWith(".") ? context.getPackageName().concat(target) : target;
                    Intent intent = new Intent().setClassName(context.getPackageName(), className);
                    // Checking resolveActivity first avoids the ActivityNotFoundException that
                    // startActivity throws for a class that is not a declared activity.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        start(context, intent);
                        return;
                    }
                }
                Log.w(TAG, "native target not found: " + target);
            }
        }
    }

    /** Opens an https page from a card, from the application context. */
    public static void openWebPage(JumpPayload payload, String url) {
        // Lets callers without a Context of their own open a page; when appContext is not set yet,
        // the request is logged and dropped.
        Context context = AppServices.appContext;
        if (context == null) {
            Log.w(TAG, "no application context for " + payload);
            return;
        }
        openWebPage(context, url);
    }

    public static void openWebPage(Context context, String url) {
        start(context, new Intent(context, FeaturedH5Activity.class).putExtra(FeaturedH5Activity.EXTRA_URL, url));
    }

    /** A positive id, else a positive number in the target, else null. */
    private static Long idOf(Long id, String target) {
        // Example: id 0 with target " 42 " returns 42; id null with target "abc" or "-5" returns
        // null.
        if (id != null && id.longValue() > 0L) {
            return id;
        }
        Long parsed = target != null ? StringsKt.toLongOrNull(target.trim()) : null;
        return parsed != null && parsed.longValue() > 0L ? parsed : null;
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
