/*
 * Normalizes a resource item into a RouteInfo and derives from it a route key and a default page
 * type. buildRouteInfo trims strings and keeps only positive ids; resolveRouteKey and
 * resolveDefaultPage then branch on a RouteMode ordinal and on the page tests isGameDetail,
 * isTopicPage and isH5. Keys take the forms "fixed:" plus a page name, "h5:" plus a hash,
 * "native:" plus a target, or a bare game or topic id. The resolvers call methods on the string
 * fields, which buildRouteInfo fills with "" in place of null, apart from sourceType, which it
 * passes through.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;

import java.util.Locale;
import java.util.Set;

public abstract class RouteUtils {
    /**
     * Only these four lowercase page names yield a fixed route key.
     */
    public static final Set FIXED_ROUTES = SetFactory.setOf("member_center", "my_orders", "game_benefits", "mall");

    /**
     * Scans left to right for the first non-null candidate that StringUtils2.isBlank rejects and
     * returns it trimmed; returns null when none qualifies, including when no candidates are
     * given.
     */
    public static String firstNonBlank(String... candidates) {
        String found;
        String result;
        int length = candidates.length;
        int index = 0;
        while (true) {
            if (index < length) {
                String candidate = candidates[index];
                if (candidate == null || StringUtils2.isBlank(candidate)) {
                    index++;
                } else {
                    found = candidate;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        if (found != null) {
            result = StringUtils2.trim(found).toString();
        } else {
            result = null;
        }
        return result;
    }

    public static String fixedRouteKey(String fixedPageKey) {
        // Matching is case-insensitive after StringUtils2.trim: "MALL" gives "fixed:mall", while
        // "shop" or an empty key gives null.
        String lowerCase = StringUtils2.trim(fixedPageKey).toString().toLowerCase(Locale.ROOT);
        if (lowerCase.length() == 0 || !RouteUtils.FIXED_ROUTES.contains(lowerCase)) {
            return null;
        }
        return "fixed:".concat(lowerCase);
    }

    public static String h5RouteKey(String url) {
        // Only https URLs with a non-empty part before the first '/', '?' or '#' get a key
        if (!StringUtils3.startsWith(url, "https://", true)
                || StringUtils2.substringBefore(StringUtils2.substringBefore(StringUtils2.substringBefore(url.substring(8), '/'), '?'), '#').length() <= 0) {
            return null;
        }
        // Masking with Integer.MAX_VALUE clears the sign bit, so the number is never negative: a
        // hash of -5 gives 2147483643. Different URLs share a key when their hashes collide.
        return "h5:" + (url.hashCode() & Integer.MAX_VALUE);
    }

    /**
     * Maps a raw type case-insensitively: "TOPIC_PAGE" gives "topic", "h5" and "fixed_page" come
     * back lowercased, "native" survives only when allowNative is true, and everything else,
     * including "native" otherwise, becomes "game".
     */
    public static String resolveRouteType(String rawRouteType, boolean allowNative) {
        if (rawRouteType.equalsIgnoreCase("topic_page")) {
            return "topic";
        }
        if (rawRouteType.equalsIgnoreCase("h5")) {
            return "h5";
        }
        if (rawRouteType.equalsIgnoreCase("fixed_page")) {
            return "fixed_page";
        }
        if (allowNative && rawRouteType.equalsIgnoreCase("native")) {
            return "native";
        }
        return "game";
    }

    /**
     * True when the lowercased page type is "game_detail", or when it is empty and sourceType is
     * exactly "game", compared case-sensitively. isH5 and isTopicPage follow the same pattern with
     * "h5"/"h5" and "topic_page"/"topic".
     */
    public static boolean isGameDetail(String pageType, String sourceType) {
        String lowerCase = pageType.toLowerCase(Locale.ROOT);
        if (lowerCase.equals("game_detail") || (sourceType.equals("game") && (lowerCase.length() == 0 || lowerCase.equals("game_detail")))) {
            return true;
        }
        return false;
    }

    public static boolean isH5(String pageType, String sourceType) {
        String lowerCase = pageType.toLowerCase(Locale.ROOT);
        if (lowerCase.equals("h5") || (sourceType.equals("h5") && (lowerCase.length() == 0 || lowerCase.equals("h5")))) {
            return true;
        }
        return false;
    }

    public static boolean isTopicPage(String pageType, String sourceType) {
        String lowerCase = pageType.toLowerCase(Locale.ROOT);
        if (lowerCase.equals("topic_page") || (sourceType.equals("topic") && (lowerCase.length() == 0 || lowerCase.equals("topic_page")))) {
            return true;
        }
        return false;
    }

    /**
     * Builds the RouteInfo the resolvers read: jump type, jump target and fixed page key are
     * trimmed and default to "", sourceType passes through unchanged, and ids not above zero
     * become null.
     */
    public static RouteInfo buildRouteInfo(ResourceModuleItemDto item, String sourceType) {
        String rawJumpType = item.getJumpType();
        String fixedPageKey = null;
        String jumpType;
        if (rawJumpType != null) {
            jumpType = StringUtils2.trim(rawJumpType).toString();
        } else {
            jumpType = null;
        }
        if (jumpType == null) {
            jumpType = "";
        }
        Long gameId = item.getGameId();
        if (gameId == null || gameId.longValue() <= 0L) {
            gameId = null;
        }
        // A missing or non-positive item game id falls back to the nested game's id, under the
        // same positivity rule: item id 0 with a game id of 42 gives 42.
        if (gameId == null) {
            ResourceGameDto game = item.getGame();
            if (game != null) {
                gameId = game.getGameId();
            } else {
                gameId = null;
            }
            if (gameId == null || gameId.longValue() <= 0L) {
                gameId = null;
            }
        }
        Long topicId = item.getTopicId();
        if (topicId == null || topicId.longValue() <= 0L) {
            topicId = null;
        }
        String rawJumpTarget = item.getJumpTarget();
        String jumpTarget;
        if (rawJumpTarget != null) {
            jumpTarget = StringUtils2.trim(rawJumpTarget).toString();
        } else {
            jumpTarget = null;
        }
        if (jumpTarget == null) {
            jumpTarget = "";
        }
        String rawFixedPageKey = item.getFixedPageKey();
        if (rawFixedPageKey != null) {
            fixedPageKey = StringUtils2.trim(rawFixedPageKey).toString();
        }
        if (fixedPageKey == null) {
            fixedPageKey = "";
        }
        return new RouteInfo(jumpType, sourceType, gameId, topicId, jumpTarget, fixedPageKey);
    }

    /**
     * Three modes, chosen by ordinal; any other ordinal throws NoWhenBranchMatchedException. Every mode
     * checks fixed_page first. A matched page kind whose id is missing gives null and tries no
     * other id.
     */
    public static String resolveRouteKey(RouteInfo route, RouteMode mode) {
        Long gameId = route.gameId;
        String fixedPageKey = route.fixedPageKey;
        String sourceType = route.sourceType;
        String jumpTarget = route.jumpTarget;
        Long topicId = route.topicId;
        String jumpType = route.jumpType;
        // Modes 0 and 1 test game detail, then topic, then h5; mode 2 tests native, then h5, then
        // topic, then game detail. Jump type "" with sourceType "game" and game id 42 gives "42"
        // in every mode, and jump type "FIXED_PAGE" with key "Mall" gives "fixed:mall" in every
        // mode.
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                if (jumpType.equalsIgnoreCase("fixed_page")) {
                    return fixedRouteKey(fixedPageKey);
                }
                if (jumpType.equalsIgnoreCase("native")) {
                    String lowerCase = jumpTarget.toLowerCase(Locale.ROOT);
                    if (lowerCase.equals("game_library") || lowerCase.equals("library")) {
                        // Only the targets game_library and library, in any case, yield a native
                        // key; any other native target ends at the final null.
                        return "native:".concat(lowerCase);
                    }
                } else {
                    if (isH5(jumpType, sourceType)) {
                        return h5RouteKey(jumpTarget);
                    }
                    if (isTopicPage(jumpType, sourceType)) {
                        if (topicId != null) {
                            return topicId.toString();
                        }
                    } else if (isGameDetail(jumpType, sourceType)) {
                        if (gameId != null) {
                            return gameId.toString();
                        }
                    } else {
                        if (gameId != null) {
                            return gameId.toString();
                        }
                        if (topicId != null) {
                            return topicId.toString();
                        }
                    }
                }
            } else {
                if (jumpType.equalsIgnoreCase("fixed_page")) {
                    return fixedRouteKey(fixedPageKey);
                }
                if (isGameDetail(jumpType, sourceType)) {
                    if (gameId != null) {
                        return gameId.toString();
                    }
                } else if (isTopicPage(jumpType, sourceType)) {
                    if (topicId != null) {
                        return topicId.toString();
                    }
                } else {
                    if (isH5(jumpType, sourceType)) {
                        return h5RouteKey(jumpTarget);
                    }
                    // Together with the next test this gives the same result as mode 0's fallback:
                    // game id first, then topic id, and null when both are missing.
                    if (topicId != null && gameId == null) {
                        return topicId.toString();
                    }
                    if (gameId != null) {
                        return gameId.toString();
                    }
                }
            }
        } else {
            if (jumpType.equalsIgnoreCase("fixed_page")) {
                return fixedRouteKey(fixedPageKey);
            }
            if (isGameDetail(jumpType, sourceType)) {
                if (gameId != null) {
                    return gameId.toString();
                }
            } else if (isTopicPage(jumpType, sourceType)) {
                if (topicId != null) {
                    return topicId.toString();
                }
            } else {
                if (isH5(jumpType, sourceType)) {
                    return h5RouteKey(jumpTarget);
                }
                if (gameId != null) {
                    return gameId.toString();
                }
                if (topicId != null) {
                    return topicId.toString();
                }
            }
        }
        return null;
    }

    /**
     * A non-empty jump type is returned unchanged in every mode; otherwise the result is
     * "topic_page", "game_detail", "h5" or the empty jump type, decided per mode.
     */
    public static String resolveDefaultPage(RouteInfo route, RouteMode mode) {
        Long topicId = route.topicId;
        String sourceType = route.sourceType;
        Long gameId = route.gameId;
        String jumpType = route.jumpType;
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                if (jumpType.length() > 0) {
                    return jumpType;
                }
                if (jumpType.equalsIgnoreCase("native")) {
                    return "native";
                }
                if (isH5(jumpType, sourceType)) {
                    return "h5";
                }
                // With an empty jump type, mode 2 yields "h5" for sourceType "h5", "topic_page"
                // when only a topic id is set, "game_detail" when a game id is set, and ""
                // otherwise.
                if (topicId == null || gameId != null) {
                    if (gameId != null) {
                        return "game_detail";
                    }
                    return jumpType;
                }
            } else {
                if (jumpType.length() > 0) {
                    return jumpType;
                }
                // Mode 1 also trusts sourceType: "topic" gives "topic_page" even with a game id,
                // and "game" gives "game_detail" unless only a topic id is set; sourceType "topic"
                // with game id 7 and topic id 3 gives "topic_page".
                if (!isTopicPage("", sourceType) && (topicId == null || gameId != null)) {
                    if (!isGameDetail("", sourceType) && gameId == null) {
                        if (isH5("", sourceType)) {
                            return "h5";
                        }
                        return jumpType;
                    }
                    return "game_detail";
                }
            }
        } else {
            if (jumpType.length() > 0) {
                return jumpType;
            }
            // Mode 0 goes by ids first: only a topic id gives "topic_page", any game id gives
            // "game_detail", and only then does sourceType "h5" give "h5"; game id 7 with topic id
            // 3 gives "game_detail".
            if (topicId == null || gameId != null) {
                if (gameId != null) {
                    return "game_detail";
                }
                if (isH5(jumpType, sourceType)) {
                    return "h5";
                }
                return jumpType;
            }
        }
        return "topic_page";
    }
}
