/*
 * Immutable value holding an id, a title, a client key and an online flag, with equals, hashCode
 * and toString over all four fields. withClientKey copies an entry, changing only the client key.
 */
package app.core;

public final class FixedPageEntry {
    private final String clientKey;
    private final String id;
    private final boolean online;
    private final String title;

    public FixedPageEntry(String id, String title, String clientKey, boolean online) {
        this.id = id;
        this.title = title;
        this.clientKey = clientKey;
        this.online = online;
    }

    public static FixedPageEntry withClientKey(FixedPageEntry entry, String clientKey) {
        String id = entry.id;
        String title = entry.title;
        boolean online = entry.online;
        // These calls throw NullPointerException if id or title is null, so a copy needs both set;
        // clientKey may be null.
        id.getClass();
        title.getClass();
        return new FixedPageEntry(id, title, clientKey, online);
    }

    public final String getClientKey() {
        return this.clientKey;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FixedPageEntry)) {
            return false;
        }
        FixedPageEntry fixedPageEntry = (FixedPageEntry) o;
        if (!ObjectUtils.areEqual(this.id, fixedPageEntry.id)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.title, fixedPageEntry.title)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.clientKey, fixedPageEntry.clientKey)) {
            return false;
        }
        // The entries are equal only if all four fields match; the boolean is compared last.
        return this.online == fixedPageEntry.online;
    }

    @Override
    public final int hashCode() {
        // The expression dereferences id, so hashCode throws on an entry built with a null id;
        // title and clientKey go through HashUtils.addHash.
        int hash = HashUtils.addHash(this.clientKey, HashUtils.addHash(this.title, this.id.hashCode() * 31, 31), 31);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (this.online ? 1231 : 1237) + hash;
    }

    @Override
    public final String toString() {
        String id = this.id;
        String title = this.title;
        String clientKey = this.clientKey;
        boolean online = this.online;
        StringBuilder sb = StringBuilderUtils.builderOf("FixedPageEntry(id=", id, ", title=", title, ", clientKey=");
        sb.append(clientKey);
        sb.append(", online=");
        sb.append(online);
        sb.append(")");
        return sb.toString();
    }
}
