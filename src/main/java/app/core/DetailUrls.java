/*
 * Picks the detail page's background image URL from the game args, with a fixed fallback order.
 */
package app.core;

/** Image URLs derived from a game's detail args. */
public final class DetailUrls {
    private DetailUrls() {
    }

    /** The poster of the banner, else the banner image, else "". */
    public static String backgroundUrl(GameDetailArgs args) {
        String poster = args.getBannerPosterUrl();
        // A poster that StringUtils2.isBlank rejects counts as missing, so it falls through to the
        // banner instead of being returned.
        if (poster != null && !StringUtils2.isBlank(poster)) {
            return poster;
        }
        String banner = args.getBannerUrl();
        return banner != null && !StringUtils2.isBlank(banner) ? banner : "";
    }
}
