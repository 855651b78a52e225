/*
 * Immutable key identifying an open topic by numeric id plus seed, with value equality.
 */
package app.core;

public final class OpenTopicKey {
    /**
     * Must be non-null, since equals and hashCode call into it.
     */
    public final TopicSeed seed;
    public final long topicId;

    public OpenTopicKey(long topicId, TopicSeed seed) {
        this.topicId = topicId;
        this.seed = seed;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenTopicKey)) {
            return false;
        }
        OpenTopicKey openTopicKey = (OpenTopicKey) obj;
        if (this.topicId != openTopicKey.topicId) {
            return false;
        }
        return this.seed.equals(openTopicKey.seed);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long id = this.topicId;
        // Folds the long id to an int as Long.hashCode does, e.g. topicId 1 and seed hash 7 give
        // 1*31 + 7 = 38.
        return this.seed.hashCode() + ((int) (id ^ (id >>> 32))) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "OpenTopic(topicId=" + this.topicId + ", seed=" + this.seed + ")";
    }
}
