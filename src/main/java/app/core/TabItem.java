/*
 * An immutable value type: all four fields are final, and equals and hashCode cover all of them.
 * Two tabs are equal only when key, label, type and targetId all match, so a relabelled tab is a
 * different item.
 */
package app.core;

/**
 * One lobby tab: its key, shown label, kind, and target id (the topic id for TOPIC tabs, "" for
 * every other kind).
 */
public final class TabItem {
    public final String key;
    public final String label;
    public final TabType type;
    public final String targetId;

    public TabItem(String key, String label, TabType type, String targetId) {
        this.key = key;
        this.label = label;
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TabItem)) {
            return false;
        }
        TabItem item = (TabItem) other;
        // type is compared with ==, which is enough for enum constants.
        return ObjectUtils.areEqual(key, item.key) && ObjectUtils.areEqual(label, item.label)
                && type == item.type && ObjectUtils.areEqual(targetId, item.targetId);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, consistent with equals, so equal items always hash alike.
        int result = key != null ? key.hashCode() : 0;
        result = result * 31 + (label != null ? label.hashCode() : 0);
        result = result * 31 + (type != null ? type.hashCode() : 0);
        return result * 31 + (targetId != null ? targetId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TabItem(key=" + key + ", label=" + label + ", type=" + type + ", targetId=" + targetId + ")";
    }
}
