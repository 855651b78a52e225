/*
 * Immutable value object holding thirteen String fields for one featured topic item: identifiers,
 * display text, image URLs, and jump type and target strings. The constructor stores every
 * argument as given with no checks, so any field may be null. equals, hashCode and toString each
 * walk the fields in the same declared order, and equals and hashCode use exactly the same
 * thirteen fields.
 */
package app.core;

public final class FeaturedTopicEntry {
    private final String id;
    private final String title;
    private final String subtitle;
    private final String itemId;
    private final String imageUrl;
    private final String itemType;
    private final String jumpType;
    private final String jumpTarget;
    private final String topicId;
    private final String gameId;
    private final String fixedPageKey;
    private final String backgroundImageUrl;
    private final String coverImageUrl;

    /**
     * Arguments are positional and all Strings, so swapping two of them still compiles; their
     * order here is the field order used by equals, hashCode and toString.
     */
    public FeaturedTopicEntry(String id, String title, String subtitle, String itemId, String imageUrl, String itemType, String jumpType, String jumpTarget, String topicId, String gameId, String fixedPageKey, String backgroundImageUrl, String coverImageUrl) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.itemId = itemId;
        this.imageUrl = imageUrl;
        this.itemType = itemType;
        this.jumpType = jumpType;
        this.jumpTarget = jumpTarget;
        this.topicId = topicId;
        this.gameId = gameId;
        this.fixedPageKey = fixedPageKey;
        this.backgroundImageUrl = backgroundImageUrl;
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Getters return the stored references directly; there are no setters, so values set at
     * construction stay for the object's life.
     */
    public final String getBackgroundImageUrl() {
        return this.backgroundImageUrl;
    }

    public final String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public final String getFixedPageKey() {
        return this.fixedPageKey;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Because the class is final, this instanceof test admits only FeaturedTopicEntry objects,
        // never a subclass.
        if (!(other instanceof FeaturedTopicEntry)) {
            return false;
        }

        FeaturedTopicEntry featuredTopicEntry = (FeaturedTopicEntry) other;
        // Each field is checked with ObjectUtils.equal in declaration order and the method returns
        // false at the first difference; only when the first twelve match does the coverImageUrl
        // comparison decide the result.
        if (!ObjectUtils.equal(this.id, featuredTopicEntry.id)) {
            return false;
        }
        if (!ObjectUtils.equal(this.title, featuredTopicEntry.title)) {
            return false;
        }
        if (!ObjectUtils.equal(this.subtitle, featuredTopicEntry.subtitle)) {
            return false;
        }
        if (!ObjectUtils.equal(this.itemId, featuredTopicEntry.itemId)) {
            return false;
        }
        if (!ObjectUtils.equal(this.imageUrl, featuredTopicEntry.imageUrl)) {
            return false;
        }
        if (!ObjectUtils.equal(this.itemType, featuredTopicEntry.itemType)) {
            return false;
        }
        if (!ObjectUtils.equal(this.jumpType, featuredTopicEntry.jumpType)) {
            return false;
        }
        if (!ObjectUtils.equal(this.jumpTarget, featuredTopicEntry.jumpTarget)) {
            return false;
        }
        if (!ObjectUtils.equal(this.topicId, featuredTopicEntry.topicId)) {
            return false;
        }
        if (!ObjectUtils.equal(this.gameId, featuredTopicEntry.gameId)) {
            return false;
        }
        if (!ObjectUtils.equal(this.fixedPageKey, featuredTopicEntry.fixedPageKey)) {
            return false;
        }
        if (!ObjectUtils.equal(this.backgroundImageUrl, featuredTopicEntry.backgroundImageUrl)) {
            return false;
        }
        return ObjectUtils.equal(this.coverImageUrl, featuredTopicEntry.coverImageUrl);
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getItemType() {
        return this.itemType;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-based polynomial over the fields in declaration order, where a null field
        // contributes 0 and int overflow simply wraps. Example: with every field null the result
        // is 0; with only coverImageUrl set it is exactly coverImageUrl.hashCode(); a value set
        // only in backgroundImageUrl is multiplied by 31 once, since each earlier term is
        // multiplied by 31 again for every later field.
        String id = this.id;
        int hashCode = (id == null ? 0 : id.hashCode()) * 31;
        String title = this.title;
        int hashCode2 = (hashCode + (title == null ? 0 : title.hashCode())) * 31;
        String subtitle = this.subtitle;
        int hashCode3 = (hashCode2 + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        String itemId = this.itemId;
        int hashCode4 = (hashCode3 + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        int hashCode5 = (hashCode4 + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        String itemType = this.itemType;
        int hashCode6 = (hashCode5 + (itemType == null ? 0 : itemType.hashCode())) * 31;
        String jumpType = this.jumpType;
        int hashCode7 = (hashCode6 + (jumpType == null ? 0 : jumpType.hashCode())) * 31;
        String jumpTarget = this.jumpTarget;
        int hashCode8 = (hashCode7 + (jumpTarget == null ? 0 : jumpTarget.hashCode())) * 31;
        String topicId = this.topicId;
        int hashCode9 = (hashCode8 + (topicId == null ? 0 : topicId.hashCode())) * 31;
        String gameId = this.gameId;
        int hashCode10 = (hashCode9 + (gameId == null ? 0 : gameId.hashCode())) * 31;
        String fixedPageKey = this.fixedPageKey;
        int hashCode11 = (hashCode10 + (fixedPageKey == null ? 0 : fixedPageKey.hashCode())) * 31;
        String backgroundImageUrl = this.backgroundImageUrl;
        int hashCode12 = (hashCode11 + (backgroundImageUrl == null ? 0 : backgroundImageUrl.hashCode())) * 31;
        String coverImageUrl = this.coverImageUrl;
        // The last field is added without a trailing multiply, matching the usual h = 31 * h + f
        // pattern.
        return hashCode12 + (coverImageUrl != null ? coverImageUrl.hashCode() : 0);
    }

    public final String getJumpTarget() {
        return this.jumpTarget;
    }

    public final String getJumpType() {
        return this.jumpType;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTopicId() {
        return this.topicId;
    }

    @Override
    public final String toString() {
        String id = this.id;
        String title = this.title;
        String subtitle = this.subtitle;
        String itemId = this.itemId;
        String imageUrl = this.imageUrl;
        String itemType = this.itemType;
        String jumpType = this.jumpType;
        String jumpTarget = this.jumpTarget;
        String topicId = this.topicId;
        String gameId = this.gameId;
        String fixedPageKey = this.fixedPageKey;
        String backgroundImageUrl = this.backgroundImageUrl;
        String coverImageUrl = this.coverImageUrl;
        // Fields are copied to locals and passed as value and label arguments in field order; each
        // call's final argument is the label for the next call's first value, so the chain runs
        // from id through to coverImageUrl.
        StringBuilder startLabeled = StringBuilderUtils.startLabeled("FeaturedTopicEntry(id=", id, ", title=", title, ", subtitle=");
        StringBuilderUtils.appendLabeled(startLabeled, subtitle, ", itemId=", itemId, ", imageUrl=");
        StringBuilderUtils.appendLabeled(startLabeled, imageUrl, ", itemType=", itemType, ", jumpType=");
        StringBuilderUtils.appendLabeled(startLabeled, jumpType, ", jumpTarget=", jumpTarget, ", topicId=");
        StringBuilderUtils.appendLabeled(startLabeled, topicId, ", gameId=", gameId, ", fixedPageKey=");
        StringBuilderUtils.appendLabeled(startLabeled, fixedPageKey, ", backgroundImageUrl=", backgroundImageUrl, ", coverImageUrl=");
        // coverImageUrl is appended with the closing parenthesis and the finished string is
        // returned.
        return HashUtils.appendClose(startLabeled, coverImageUrl, ")");
    }
}
