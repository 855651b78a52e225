/*
 * The topic's title and subtitle as a value pair. equals and hashCode use both fields and tolerate
 * nulls, so two headers with the same text are equal.
 */
package app.core;

import java.util.Objects;

/** The first item of the topic detail grid: the topic's title and subtitle. */
public final class TopicHeaderData {
    public final String title;
    public final String subtitle;

    public TopicHeaderData(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean equals(Object other) {
        // There is no identity shortcut, but the result is the same, and any non-TopicHeaderData,
        // including null, is unequal.
        return other instanceof TopicHeaderData
                && Objects.equals(title, ((TopicHeaderData) other).title)
                && Objects.equals(subtitle, ((TopicHeaderData) other).subtitle);
    }

    @Override
    public int hashCode() {
        // It hashes the same two fields equals compares, so equal headers hash alike.
        return Objects.hash(title, subtitle);
    }

    @Override
    public String toString() {
        return "TopicHeaderData(title=" + title + ", subtitle=" + subtitle + ")";
    }
}
