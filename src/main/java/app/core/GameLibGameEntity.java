/*
 * Immutable row value for one library game. The constructor rejects null in each NOT NULL text
 * column before storing anything, so detailVersion is the only field that can be null. equals,
 * hashCode and toString all cover the same eleven columns, so rows read back from the table
 * compare by content.
 */
package app.core;

import java.util.Objects;

/**
 * One row of the `game_lib_game` table; nullable columns are boxed or nullable strings.
 */
public final class GameLibGameEntity {
    public final String catalogId;
    /**
     * Stored as a long; GameCardData holds an int id, so copying from here to there needs a
     * narrowing cast.
     */
    public final long id;
    public final String title;
    public final String subtitle;
    /**
     * All display tags are held in one text column, unlike the tag list of GameCardData.
     */
    public final String displayTags;
    public final boolean supportsPhone;
    public final boolean supportsController;
    public final String bgUrl;
    public final String logoUrl;
    public final int sortWeight;
    /**
     * The one nullable column, boxed so that a missing version is null rather than 0.
     */
    public final Long detailVersion;

    public GameLibGameEntity(String catalogId, long id, String title, String subtitle, String displayTags, boolean supportsPhone, boolean supportsController, String bgUrl, String logoUrl, int sortWeight, Long detailVersion) {
        // NOT NULL text columns: a null fails here, before any field is set.
        catalogId.getClass();
        title.getClass();
        subtitle.getClass();
        displayTags.getClass();
        bgUrl.getClass();
        logoUrl.getClass();
        this.catalogId = catalogId;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.displayTags = displayTags;
        this.supportsPhone = supportsPhone;
        this.supportsController = supportsController;
        this.bgUrl = bgUrl;
        this.logoUrl = logoUrl;
        this.sortWeight = sortWeight;
        this.detailVersion = detailVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameLibGameEntity)) return false;
        GameLibGameEntity that = (GameLibGameEntity) o;
        // Objects.equals is used on the text columns and == on the primitives; detailVersion
        // matches when both values are null.
        return Objects.equals(this.catalogId, that.catalogId)
                && this.id == that.id
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.subtitle, that.subtitle)
                && Objects.equals(this.displayTags, that.displayTags)
                && this.supportsPhone == that.supportsPhone
                && this.supportsController == that.supportsController
                && Objects.equals(this.bgUrl, that.bgUrl)
                && Objects.equals(this.logoUrl, that.logoUrl)
                && this.sortWeight == that.sortWeight
                && Objects.equals(this.detailVersion, that.detailVersion);
    }

    @Override
    public int hashCode() {
        // Covers the same eleven columns as equals, so equal rows always hash alike.
        return Objects.hash(catalogId, id, title, subtitle, displayTags, supportsPhone, supportsController, bgUrl, logoUrl, sortWeight, detailVersion);
    }

    @Override
    public String toString() {
        // Prints every column in declaration order.
        return "GameLibGameEntity(" + "catalogId=" + catalogId + ", " + "id=" + id + ", " + "title=" + title + ", " + "subtitle=" + subtitle + ", " + "displayTags=" + displayTags + ", " + "supportsPhone=" + supportsPhone + ", " + "supportsController=" + supportsController + ", " + "bgUrl=" + bgUrl + ", " + "logoUrl=" + logoUrl + ", " + "sortWeight=" + sortWeight + ", " + "detailVersion=" + detailVersion + ')';
    }
}
