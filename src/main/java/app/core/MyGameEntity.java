/*
 * Immutable value object for one cached "my games" row, carrying every column including the owner
 * fingerprint and the sync time. The constructor rejects nulls in the required text columns before
 * it stores anything. equals, hashCode and toString all cover every field, so two objects are
 * equal only when every column matches.
 */
package app.core;

import java.util.Objects;

/**
 * One row of the `my_game` table; nullable columns are boxed or nullable strings.
 */
public final class MyGameEntity {
    public final String gameId;
    public final String gameName;
    public final String gameIcon;
    public final String gameSubtitle;
    public final String pluginId;
    public final String lastPlayTime;
    public final Integer playCount;
    public final String tagsCsv;
    public final boolean supportsPhone;
    public final boolean supportsController;
    public final Long detailVersion;
    public final long cachedAtMillis;
    public final String userFingerprint;
    public final Long remoteSyncedAtMillis;

    public MyGameEntity(String gameId, String gameName, String gameIcon, String gameSubtitle, String pluginId, String lastPlayTime, Integer playCount, String tagsCsv, boolean supportsPhone, boolean supportsController, Long detailVersion, long cachedAtMillis, String userFingerprint, Long remoteSyncedAtMillis) {
        // NOT NULL text columns: a null fails here, before any field is set.
        gameId.getClass();
        gameName.getClass();
        gameIcon.getClass();
        gameSubtitle.getClass();
        // tagsCsv must be non-null too; a game without tags carries an empty string here.
        tagsCsv.getClass();
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.gameSubtitle = gameSubtitle;
        // pluginId, lastPlayTime, userFingerprint and the boxed numbers may be null and are stored
        // as given.
        this.pluginId = pluginId;
        this.lastPlayTime = lastPlayTime;
        this.playCount = playCount;
        this.tagsCsv = tagsCsv;
        this.supportsPhone = supportsPhone;
        this.supportsController = supportsController;
        this.detailVersion = detailVersion;
        this.cachedAtMillis = cachedAtMillis;
        this.userFingerprint = userFingerprint;
        this.remoteSyncedAtMillis = remoteSyncedAtMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also turns null away, so equals(null) is false.
        if (!(o instanceof MyGameEntity)) return false;
        MyGameEntity that = (MyGameEntity) o;
        // cachedAtMillis and remoteSyncedAtMillis take part, so the same game cached at two
        // different times gives two unequal objects.
        return Objects.equals(this.gameId, that.gameId)
                && Objects.equals(this.gameName, that.gameName)
                && Objects.equals(this.gameIcon, that.gameIcon)
                && Objects.equals(this.gameSubtitle, that.gameSubtitle)
                && Objects.equals(this.pluginId, that.pluginId)
                && Objects.equals(this.lastPlayTime, that.lastPlayTime)
                && Objects.equals(this.playCount, that.playCount)
                && Objects.equals(this.tagsCsv, that.tagsCsv)
                && this.supportsPhone == that.supportsPhone
                && this.supportsController == that.supportsController
                && Objects.equals(this.detailVersion, that.detailVersion)
                && this.cachedAtMillis == that.cachedAtMillis
                && Objects.equals(this.userFingerprint, that.userFingerprint)
                && Objects.equals(this.remoteSyncedAtMillis, that.remoteSyncedAtMillis);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the two consistent; Objects.hash
        // boxes the booleans and the long.
        return Objects.hash(gameId, gameName, gameIcon, gameSubtitle, pluginId, lastPlayTime, playCount, tagsCsv, supportsPhone, supportsController, detailVersion, cachedAtMillis, userFingerprint, remoteSyncedAtMillis);
    }

    @Override
    public String toString() {
        // Prints every field, userFingerprint included, in the form MyGameEntity(gameId=...,
        // gameName=..., ...).
        return "MyGameEntity(" + "gameId=" + gameId + ", " + "gameName=" + gameName + ", " + "gameIcon=" + gameIcon + ", " + "gameSubtitle=" + gameSubtitle + ", " + "pluginId=" + pluginId + ", " + "lastPlayTime=" + lastPlayTime + ", " + "playCount=" + playCount + ", " + "tagsCsv=" + tagsCsv + ", " + "supportsPhone=" + supportsPhone + ", " + "supportsController=" + supportsController + ", " + "detailVersion=" + detailVersion + ", " + "cachedAtMillis=" + cachedAtMillis + ", " + "userFingerprint=" + userFingerprint + ", " + "remoteSyncedAtMillis=" + remoteSyncedAtMillis + ')';
    }
}
