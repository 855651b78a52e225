/*
 * Value object for a play action on a catalog entry, holding four strings. Its origin is fixed to
 * GameListTab.DETAIL_PAGE, which shows up in hashCode and toString but not in equals.
 */
package app.core;

public final class PlayKey implements GameAction {
    public final String catalogId;
    public final String resourceSource;
    public final String displayName;
    public final String displayLogo;

    public PlayKey(String catalogId, String resourceSource,
                   String displayName, String displayLogo) {
        this.catalogId = catalogId;
        this.resourceSource = resourceSource;
        this.displayName = displayName;
        this.displayLogo = displayLogo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayKey)) {
            return false;
        }
        PlayKey that = (PlayKey) other;
        // This object's four fields must be non-null, because equals calls equals on each of them
        // directly; the other object's fields may be null.
        return catalogId.equals(that.catalogId)
                && resourceSource.equals(that.resourceSource)
                && displayName.equals(that.displayName)
                && displayLogo.equals(that.displayLogo);
    }

    @Override
    public int hashCode() {
        int result = catalogId.hashCode() * 31;
        // DETAIL_PAGE is mixed in as the same constant for every instance. It shifts every hash
        // alike, so hashCode still agrees with equals.
        result = (GameListTab.DETAIL_PAGE.hashCode() + result) * 31;
        result = HashUtils.mixHash(resourceSource, result, 31);
        result = HashUtils.mixHash(displayName, result, 31);
        return displayLogo.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Play(catalogId=");
        sb.append(catalogId);
        sb.append(", from=");
        sb.append(GameListTab.DETAIL_PAGE);
        sb.append(", resourceSource=");
        KeyNames.appendParts(sb, resourceSource, ", displayName=", displayName,
                ", displayLogo=");
        return HashUtils.appendAndBuild(sb, displayLogo, ")");
    }
}
