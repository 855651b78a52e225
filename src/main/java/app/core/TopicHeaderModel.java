/*
 * Value object for a topic page header that compares equal by title and description together. Both
 * fields must be non-null, because equals and hashCode call methods on them directly.
 */
package app.core;

/**
 * Header of a topic page: the topic title and its description.
 */
public final class TopicHeaderModel extends ItemCallback2 {
    public final String title;
    public final String description;

    public TopicHeaderModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopicHeaderModel)) {
            return false;
        }
        TopicHeaderModel that = (TopicHeaderModel) other;
        return title.equals(that.title) && description.equals(that.description);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier, so equal models hash alike. For example, a title hash of 2
        // and a description hash of 5 give 2*31+5 = 67.
        int result = title.hashCode();
        result = result * 31 + description.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TopicHeaderModel(" + "title=" + title + ", " + "description=" + description + ")";
    }
}
