/*
 * Immutable value key made of a title, a subtitle and an int. Two keys are equal exactly when all
 * three fields match, and the hash is built from the same three fields, so equal keys hash alike.
 */
package app.core;

public final class ContentKey {

    public final String title;
    public final String subtitle;
    public final int gamesSignature;

    public ContentKey(int gamesSignature, String title, String subtitle) {
        // getClass on a null title or subtitle throws NullPointerException before any field is
        // assigned.
        title.getClass();
        subtitle.getClass();
        this.title = title;
        this.subtitle = subtitle;
        this.gamesSignature = gamesSignature;
    }
    @Override
    public final boolean equals(Object object) {
        if (this == object) { return true; }
        if (!(object instanceof ContentKey)) { return false; }
        ContentKey observerKey = (ContentKey) object;
        if (!ObjectUtils.equal(this.title, observerKey.title)) { return false; }
        if (!ObjectUtils.equal(this.subtitle, observerKey.subtitle)) { return false; }
        return this.gamesSignature == observerKey.gamesSignature;
    }
    @Override
    public final int hashCode() { return HashUtils.combine(this.subtitle, this.title.hashCode() * 31, 31) + this.gamesSignature; }
    @Override
    public final String toString() {
        return HashUtils.finish(StringBuilderUtils.builderOf("ContentKey(title=", this.title, ", subtitle=", this.subtitle, ", gamesSignature="), this.gamesSignature, ")");
    }
}
