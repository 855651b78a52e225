/*
 * An immutable topic record whose equals and hashCode both cover the id, the title, the subtitle
 * and both image URLs.
 */
package app.core;

public final class TopicSeed {

    public final String backgroundUrl;
    public final String coverUrl;
    public final String subtitle;
    public final long topicId;
    public final String title;

    public TopicSeed(String title, long topicId, String subtitle, String coverUrl, String backgroundUrl) {
        this.topicId = topicId;
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.backgroundUrl = backgroundUrl;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TopicSeed)) {
                return false;
            }
            TopicSeed topicSeed = (TopicSeed) obj;
            // The strings are compared by calling equals on this object's fields, so a null field
            // on this side throws NullPointerException.
            if (this.topicId != topicSeed.topicId || !this.title.equals(topicSeed.title) || !this.subtitle.equals(topicSeed.subtitle) || !this.coverUrl.equals(topicSeed.coverUrl) || !this.backgroundUrl.equals(topicSeed.backgroundUrl)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        long id = this.topicId;
        // Starts from the usual long fold, id ^ (id >>> 32), times 31, so topicId 5 gives 155. It
        // then mixes in title, subtitle and coverUrl and adds backgroundUrl's hash; a null
        // backgroundUrl throws.
        return this.backgroundUrl.hashCode() + HashUtils.mixHash(this.coverUrl, HashUtils.mixHash(this.subtitle, HashUtils.mixHash(this.title, ((int) (id ^ (id >>> 32))) * 31, 31), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TopicSeed(topicId=");
        sb.append(this.topicId);
        sb.append(", title=");
        sb.append(this.title);
        StringBuilderUtils.appendPair(sb, ", subtitle=", this.subtitle, ", coverUrl=", this.coverUrl);
        sb.append(", backgroundUrl=");
        return HashUtils.finish(sb, this.backgroundUrl, ")");
    }
}
