/*
 * Immutable card data for one topic in the game-topic row. The constructor copies every argument
 * and derives imageUrl once, so it never changes afterwards. No equals is defined, so two cards
 * with the same values still compare by identity. The id, page and tracking strings are only
 * carried for whoever opens or reports the card.
 */
package app.core;

/**
 * A topic card of the featured page's game-topic row. Strings are never null ("" when absent).
 */
public final class TopicCardUiModel {
    public final String id;
    public final String topicKey;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String bannerImage;
    public final String coverImage;
    /** The image the card shows: the banner, or the cover when there is no banner. */
    public final String imageUrl;
    public final String gameId;
    public final String jumpType;
    public final String itemType;
    public final String jumpTarget;
    public final String fixedPageKey;
    public final String resourceItemId;
    public final String trackingKey;

    public TopicCardUiModel(String id, String topicKey, String title, String subtitle, String description, String bannerImage, String coverImage,
            String gameId, String jumpType, String itemType, String jumpTarget, String fixedPageKey, String resourceItemId, String trackingKey) {
        this.id = id;
        this.topicKey = topicKey;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.bannerImage = bannerImage;
        this.coverImage = coverImage;
        // For example banner "" with cover "c.jpg" gives "c.jpg", while banner "b.jpg" wins even
        // when a cover is set. Only an empty banner falls back; blank text such as " " still
        // counts as a banner.
        this.imageUrl = bannerImage.length() == 0 ? coverImage : bannerImage;
        this.gameId = gameId;
        this.jumpType = jumpType;
        this.itemType = itemType;
        this.jumpTarget = jumpTarget;
        this.fixedPageKey = fixedPageKey;
        this.resourceItemId = resourceItemId;
        this.trackingKey = trackingKey;
    }
}
