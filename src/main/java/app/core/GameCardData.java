/*
 * Immutable value for one game card: the constructor stores each argument as given, and equals and
 * hashCode cover all ten fields, so two cards built from the same cached game compare equal.
 */
package app.core;

import java.util.List;

/** One game card of the game library grid, copied field for field from the cached game. */
public final class GameCardData {
    /** The catalog id, the key cards are matched by. */
    public final String gameId;
    public final int id;
    public final String title;
    public final String subtitle;
    public final List<String> tags;
    public final boolean supportsPhone;
    public final boolean supportsController;
    public final String coverUrl;
    public final String logoUrl;
    /**
     * Boxed so that a game without a detail version can hold null.
     */
    public final Long detailVersion;

    public GameCardData(String gameId, int id, String title, String subtitle, List<String> tags, boolean supportsPhone,
            boolean supportsController, String coverUrl, String logoUrl, Long detailVersion) {
        this.gameId = gameId;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.tags = tags;
        this.supportsPhone = supportsPhone;
        this.supportsController = supportsController;
        this.coverUrl = coverUrl;
        this.logoUrl = logoUrl;
        this.detailVersion = detailVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameCardData)) return false;
        GameCardData other = (GameCardData) o;
        // All fields except detailVersion are compared by calling equals on this card's value, so
        // they are expected non-null. Only detailVersion goes through Objects.equals, where two
        // nulls match. Tags match only with the same elements in the same order.
        return id == other.id && supportsPhone == other.supportsPhone && supportsController == other.supportsController
                && gameId.equals(other.gameId) && title.equals(other.title) && subtitle.equals(other.subtitle)
                && tags.equals(other.tags) && coverUrl.equals(other.coverUrl) && logoUrl.equals(other.logoUrl)
                && java.util.Objects.equals(detailVersion, other.detailVersion);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal cards always share a hash.
        return java.util.Objects.hash(gameId, id, title, subtitle, tags, supportsPhone, supportsController, coverUrl, logoUrl, detailVersion);
    }
}
