/*
 * Immutable value of the topic screen's five arguments. equals and hashCode cover all five fields
 * and tolerate nulls through Objects, so two argument sets built from the same extras compare
 * equal. toString lists every field by name for logging.
 */
package app.core;

import java.util.Objects;

/**
 * The launch extras of the topic detail screen: topic id (required), title, subtitle, bundled hero
 * image resource (0 for none) and hero image URL ("" for none).
 */
public final class TopicArgs {
    public final String topicId;
    public final String title;
    public final String subtitle;
    public final int heroImageRes;
    public final String heroImageUrl;

    public TopicArgs(String topicId, String title, String subtitle, int heroImageRes, String heroImageUrl) {
        this.topicId = topicId;
        this.title = title;
        this.subtitle = subtitle;
        this.heroImageRes = heroImageRes;
        this.heroImageUrl = heroImageUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof admits only TopicArgs itself and equals stays
        // symmetric.
        if (!(other instanceof TopicArgs)) {
            return false;
        }
        TopicArgs that = (TopicArgs) other;
        // The int is compared first; the strings are then compared null-safely, so two null titles
        // count as equal.
        return heroImageRes == that.heroImageRes && Objects.equals(topicId, that.topicId)
                && Objects.equals(title, that.title) && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(heroImageUrl, that.heroImageUrl);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes heroImageRes and hashes the same five fields equals compares, so
        // equal arguments always hash alike.
        return Objects.hash(topicId, title, subtitle, heroImageRes, heroImageUrl);
    }

    @Override
    public String toString() {
        return "TopicArgs(topicId=" + topicId + ", title=" + title + ", subtitle=" + subtitle
                + ", heroImageRes=" + heroImageRes + ", heroImageUrl=" + heroImageUrl + ")";
    }
}
