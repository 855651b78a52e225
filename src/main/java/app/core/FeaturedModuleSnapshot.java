/*
 * Immutable value object for one home-feed module: an id, a HomeTab type, a title, a subtitle, a
 * sort order and five entry lists. The constructor takes a bitmask that can swap any of the five
 * lists for the shared EmptyList2.INSTANCE, so callers can leave out lists they do not have.
 * Getters return the stored lists as they are. equals, hashCode and toString all cover the same
 * ten fields in the same declared order.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class FeaturedModuleSnapshot {
    private final String moduleId;
    private final HomeTab type;
    private final String title;
    private final String subtitle;
    private final int sort;
    private final List<FeaturedHeroGameEntry> heroGames;
    private final List<FeaturedTopicEntry> gameTopics;
    private final List<Category> categories;
    private final List<FeaturedGameEntry> phoneControlGames;
    private final List<FeaturedRankingEntry> rankings;

    /**
     * The final int is a mask, not a value stored on the object; only bits 32, 64, 128, 256 and
     * 512 are read, and any other bits are ignored. Example: i = 96 sets bits 32 and 64, so
     * heroGames and gameTopics become the empty list whatever was passed, while categories,
     * phoneControlGames and rankings keep the given lists. With i = 0 all five list arguments are
     * stored unchanged.
     */
    public FeaturedModuleSnapshot(String moduleId, HomeTab homeTab, String title, String subtitle, int sort, ArrayList heroGames, ArrayList gameTopics, ArrayList categories, ArrayList phoneControlGames, ArrayList rankings, int i) {
        // One shared empty instance stands in for every omitted list, so omitted lists in
        // different snapshots are the same object.
        EmptyList2 empty = EmptyList2.INSTANCE;
        // Bits 5..9 of the mask mean "use an empty list" for the matching argument
        List heroGameList = (i & 32) != 0 ? empty : heroGames;
        List gameTopicList = (i & 64) != 0 ? empty : gameTopics;
        List categoryList = (i & 128) != 0 ? empty : categories;
        List phoneControlGameList = (i & 256) != 0 ? empty : phoneControlGames;
        List rankingList = (i & 512) != 0 ? empty : rankings;
        this.moduleId = moduleId;
        this.type = homeTab;
        this.title = title;
        this.subtitle = subtitle;
        this.sort = sort;
        this.heroGames = heroGameList;
        this.gameTopics = gameTopicList;
        this.categories = categoryList;
        this.phoneControlGames = phoneControlGameList;
        this.rankings = rankingList;
    }

    public final List getCategories() {
        return this.categories;
    }

    public final List getGameTopics() {
        return this.gameTopics;
    }

    public final List getHeroGames() {
        return this.heroGames;
    }

    public final String getModuleId() {
        return this.moduleId;
    }

    public final List getPhoneControlGames() {
        return this.phoneControlGames;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeaturedModuleSnapshot)) {
            return false;
        }
        FeaturedModuleSnapshot snapshot = (FeaturedModuleSnapshot) other;

        // Fields are compared in declaration order, type by identity and sort by value, the rest
        // through ObjectUtils.equal; the first mismatch returns false.
        if (!ObjectUtils.equal(this.moduleId, snapshot.moduleId)) {
            return false;
        }
        if (this.type != snapshot.type) {
            return false;
        }
        if (!ObjectUtils.equal(this.title, snapshot.title)) {
            return false;
        }
        if (!ObjectUtils.equal(this.subtitle, snapshot.subtitle)) {
            return false;
        }
        if (this.sort != snapshot.sort) {
            return false;
        }
        if (!ObjectUtils.equal(this.heroGames, snapshot.heroGames)) {
            return false;
        }
        if (!ObjectUtils.equal(this.gameTopics, snapshot.gameTopics)) {
            return false;
        }
        if (!ObjectUtils.equal(this.categories, snapshot.categories)) {
            return false;
        }
        if (!ObjectUtils.equal(this.phoneControlGames, snapshot.phoneControlGames)) {
            return false;
        }
        return ObjectUtils.equal(this.rankings, snapshot.rankings);
    }

    public final List getRankings() {
        return this.rankings;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int hashCode() {
        // moduleId, type and rankings are dereferenced directly here, so hashCode needs them
        // non-null. title and subtitle go through HashUtils.combine and the middle four lists
        // through ErrorReporter.combineHash, each step multiplying by 31 before the next field is
        // added.
        int hashCode = this.moduleId.hashCode() * 31;
        int combineHashCodes = (this.type.hashCode() + hashCode) * 31;
        int titleHash = HashUtils.combine(this.title, combineHashCodes, 31);
        int combineHashCodes5 = ErrorReporter.combineHash(ErrorReporter.combineHash(ErrorReporter.combineHash(ErrorReporter.combineHash((HashUtils.combine(this.subtitle, titleHash, 31) + this.sort) * 31, 31, this.heroGames), 31, this.gameTopics), 31, this.categories), 31, this.phoneControlGames);
        return this.rankings.hashCode() + combineHashCodes5;
    }

    public final HomeTab getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FeaturedModuleSnapshot(moduleId=");
        sb.append(this.moduleId);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", title=");
        // Writes title, the subtitle label, subtitle and the sort label in one call, keeping the
        // same label order as the single appends around it.
        StringBuilderUtils.appendLabeled(sb, this.title, ", subtitle=", this.subtitle, ", sort=");
        sb.append(this.sort);
        sb.append(", heroGames=");
        sb.append(this.heroGames);
        sb.append(", gameTopics=");
        sb.append(this.gameTopics);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", phoneControlGames=");
        sb.append(this.phoneControlGames);
        sb.append(", rankings=");
        sb.append(this.rankings);
        sb.append(")");
        return sb.toString();
    }
}
