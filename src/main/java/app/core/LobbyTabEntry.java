/*
 * A value record for one lobby tab: its id, key, name, type, the target type and id it opens, and
 * a sort number. Equality compares all seven fields. Hashing folds the six strings in declaration
 * order and then adds sort. Only the key, name, type and target id have getters.
 */
package app.core;

public final class LobbyTabEntry {
    private final String tabId;
    private final String tabKey;
    private final String tabName;
    private final String tabType;
    private final String targetType;
    private final String targetId;
    private final int sort;

    /**
     * The sort argument comes third, between tabKey and tabName, which is not the order of the
     * fields.
     */
    public LobbyTabEntry(String tabId, String tabKey, int sort, String tabName, String tabType, String targetType, String targetId) {
        this.tabId = tabId;
        this.tabKey = tabKey;
        this.tabName = tabName;
        this.tabType = tabType;
        this.targetType = targetType;
        this.targetId = targetId;
        this.sort = sort;
    }

    public final String getTabKey() {
        return this.tabKey;
    }

    public final String getTabName() {
        return this.tabName;
    }

    public final String getTabType() {
        return this.tabType;
    }

    public final String getTargetId() {
        return this.targetId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LobbyTabEntry)) {
            return false;
        }
        LobbyTabEntry lobbyTabEntry = (LobbyTabEntry) obj;
        if (!ObjectUtils.areEqual(this.tabId, lobbyTabEntry.tabId)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.tabKey, lobbyTabEntry.tabKey)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.tabName, lobbyTabEntry.tabName)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.tabType, lobbyTabEntry.tabType)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.targetType, lobbyTabEntry.targetType)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.targetId, lobbyTabEntry.targetId)) {
            return false;
        }
        return this.sort == lobbyTabEntry.sort;
    }


    public final int hashCode() {
        // Starts from tabId.hashCode() times 31, so a null tabId throws NullPointerException here.
        // The remaining strings go through combineHash in field order, and sort is added at the
        // end without a multiplier.
        return HashUtils.combineHash(this.targetId, HashUtils.combineHash(this.targetType, HashUtils.combineHash(this.tabType, HashUtils.combineHash(this.tabName, HashUtils.combineHash(this.tabKey, this.tabId.hashCode() * 31, 31), 31), 31), 31), 31) + this.sort;
    }


    public final String toString() {
        String tabId = this.tabId;
        String tabKey = this.tabKey;
        String tabName = this.tabName;
        String tabType = this.tabType;
        String targetType = this.targetType;
        String targetId = this.targetId;
        int sort = this.sort;
        // Builds the text in field order and ends with sort and a closing parenthesis.
        StringBuilder builder = StringBuilderUtils.builderOf("LobbyTabEntry(tabId=", tabId, ", tabKey=", tabKey, ", tabName=");
        StringBuilderUtils.appendPair(builder, tabName, ", tabType=", tabType, ", targetType=");
        StringBuilderUtils.appendPair(builder, targetType, ", targetId=", targetId, ", sort=");
        return builder.append(sort).append(")").toString();
    }

    /**
     * A short form for tabs with no id or target: tabId, targetType and targetId are set to empty
     * strings, which also keeps hashCode from failing on tabId.
     */
    public LobbyTabEntry(String tabKey, int sort, String tabName, String tabType) {
        this("", tabKey, sort, tabName, tabType, "", "");
    }
}
