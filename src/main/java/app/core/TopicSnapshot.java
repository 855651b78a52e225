/*
 * Value holding one topic's id and key, title and subtitle, background and cover image URLs, and
 * its list of games. It has field-by-field equals, hashCode and toString. The constructor checks
 * nothing, but equals and hashCode call methods on every field, so all seven fields must be
 * non-null for those methods to work.
 */
package app.core;

import java.util.List;

public final class TopicSnapshot {
    public final String backgroundImageUrl;
    public final String coverImageUrl;
    public final List games;
    public final String subtitle;
    public final String title;
    public final String topicId;
    public final String topicKey;

    public TopicSnapshot(String topicId, String topicKey, String title, String subtitle, String backgroundImageUrl, String coverImageUrl, List games) {
        this.topicId = topicId;
        this.topicKey = topicKey;
        this.title = title;
        this.subtitle = subtitle;
        this.backgroundImageUrl = backgroundImageUrl;
        this.coverImageUrl = coverImageUrl;
        this.games = games;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopicSnapshot)) {
            return false;
        }
        TopicSnapshot other2 = (TopicSnapshot) other;
        // Compares the fields in constructor order and stops at the first mismatch. games uses
        // List.equals, so the same games in a different order do not match.
        return this.topicId.equals(other2.topicId) && this.topicKey.equals(other2.topicKey) && this.title.equals(other2.title) && this.subtitle.equals(other2.subtitle) && this.backgroundImageUrl.equals(other2.backgroundImageUrl) && this.coverImageUrl.equals(other2.coverImageUrl) && this.games.equals(other2.games);
    }

    public final int hashCode() {
        // Starts from topicId's hash times 31 and nests hashField through topicKey, title,
        // subtitle, backgroundImageUrl and coverImageUrl. The games hash is added last, with no
        // further multiply by 31.
        return this.games.hashCode() + HashUtils.hashField(this.coverImageUrl, HashUtils.hashField(this.backgroundImageUrl, HashUtils.hashField(this.subtitle, HashUtils.hashField(this.title, HashUtils.hashField(this.topicKey, this.topicId.hashCode() * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TopicSnapshot(topicId=");
        sb.append(this.topicId);
        sb.append(", topicKey=");
        sb.append(this.topicKey);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(", backgroundImageUrl=");
        sb.append(this.backgroundImageUrl);
        sb.append(", coverImageUrl=");
        sb.append(this.coverImageUrl);
        sb.append(", games=");
        // games is printed through the list's own toString.
        return sb.append(this.games).append(")").toString();
    }
}
