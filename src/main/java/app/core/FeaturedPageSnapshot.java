/*
 * Immutable record of one featured-page state: configuration, tabs, module sections, hero games,
 * topics, categories, phone-control games, rankings, a save time and three optional popup or
 * promotion objects. Every field is set once in the constructor, and the getters return the stored
 * references. equals, hashCode and toString all cover the same twelve fields. Two snapshots built
 * from equal parts with the same savedAtMillis therefore compare equal and hash alike.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class FeaturedPageSnapshot
{
    /**
     * Must be non-null whenever hashCode is called, because its hashCode is invoked directly with
     * no null check.
     */
    private final FeaturedConfig config;
    private final List<Category> categories;
    /**
     * This field, upgradePopup and memberPromotion are the only fields hashCode tests for null; a
     * null one adds 0.
     */
    private final ExitAppPopup exitAppPopup;
    private final List<FeaturedTopicEntry> gameTopics;
    private final List<FeaturedHeroGameEntry> heroGames;
    private final MemberPromotion memberPromotion;
    private final List<FeaturedModuleSnapshot> moduleSections;
    private final List<FeaturedGameEntry> phoneControlGames;
    private final List<FeaturedRankingEntry> rankings;
    /**
     * Part of equality, so two snapshots with identical content but different save times are not
     * equal.
     */
    private final long savedAtMillis;
    private final List<LobbyTabEntry> tabs;
    private final HomeUpgradePopup upgradePopup;
    
    /**
     * Lists are stored as passed, with no copy, so a caller that later changes one of those lists
     * also changes this snapshot and its hash.
     */
    public FeaturedPageSnapshot(final FeaturedConfig config, final List<LobbyTabEntry> tabs, final ArrayList<FeaturedModuleSnapshot> moduleSections, final List<FeaturedHeroGameEntry> heroGames, final ArrayList<FeaturedTopicEntry> gameTopics, final ArrayList<Category> categories, final ArrayList<FeaturedGameEntry> phoneControlGames, final ArrayList<FeaturedRankingEntry> rankings, final long savedAtMillis, final ExitAppPopup exitAppPopup, final HomeUpgradePopup upgradePopup, final MemberPromotion memberPromotion) {
        super();
        this.config = config;
        this.tabs = tabs;
        this.moduleSections = moduleSections;
        this.heroGames = heroGames;
        this.gameTopics = gameTopics;
        this.categories = categories;
        this.phoneControlGames = phoneControlGames;
        this.rankings = rankings;
        this.savedAtMillis = savedAtMillis;
        this.exitAppPopup = exitAppPopup;
        this.upgradePopup = upgradePopup;
        this.memberPromotion = memberPromotion;
    }
    
    /**
     * Returns the stored list itself; changes made through it reach the snapshot.
     */
    public final List getCategories() {
        return this.categories;
    }
    
    public final FeaturedConfig getConfig() {
        return this.config;
    }
    
    public final ExitAppPopup getExitAppPopup() {
        return this.exitAppPopup;
    }
    
    public final List getGameTopics() {
        return this.gameTopics;
    }
    
    public final List getHeroGames() {
        return this.heroGames;
    }
    
    /**
     * Compares fields in declaration order and returns false at the first mismatch. Every object
     * field goes through MediaUtils.areEqual.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeaturedPageSnapshot)) {
            return false;
        }
        final FeaturedPageSnapshot featuredPageSnapshot = (FeaturedPageSnapshot)o;
        if (!MediaUtils.areEqual(this.config, featuredPageSnapshot.config)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.tabs, featuredPageSnapshot.tabs)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.moduleSections, featuredPageSnapshot.moduleSections)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.heroGames, featuredPageSnapshot.heroGames)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.gameTopics, featuredPageSnapshot.gameTopics)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.categories, featuredPageSnapshot.categories)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.phoneControlGames, featuredPageSnapshot.phoneControlGames)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.rankings, featuredPageSnapshot.rankings)) {
            return false;
        }
        // savedAtMillis is a primitive, so it is compared with != rather than through
        // MediaUtils.areEqual.
        if (this.savedAtMillis != featuredPageSnapshot.savedAtMillis) {
            return false;
        }
        if (!MediaUtils.areEqual(this.exitAppPopup, featuredPageSnapshot.exitAppPopup)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.upgradePopup, featuredPageSnapshot.upgradePopup)) {
            return false;
        }
        if (!MediaUtils.areEqual(this.memberPromotion, featuredPageSnapshot.memberPromotion)) {
            return false;
        }
        return true;
    }
    
    public final MemberPromotion getMemberPromotion() {
        return this.memberPromotion;
    }
    
    public final List getModuleSections() {
        return this.moduleSections;
    }
    
    public final List getPhoneControlGames() {
        return this.phoneControlGames;
    }
    
    /**
     * Folds the fields in the same order equals checks them, so snapshots that are equal also
     * produce the same hash.
     */
    @Override
    public final int hashCode() {
        // Starts from config's hash times 31, then folds in the eight list fields one by one
        // through HashCodes.combine with multiplier 31.
        final int n = HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(this.config.hashCode() * 31, 31, this.tabs), 31, this.moduleSections), 31,
                this.heroGames), 31, this.gameTopics), 31, this.categories), 31, this.phoneControlGames), 31, this.rankings);
        final long savedAtMillis = this.savedAtMillis;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves. For example,
        // 0x100000002 gives high 1 and low 2, so the result is 3.
        final int n8 = (int)(savedAtMillis ^ savedAtMillis >>> 32);
        final ExitAppPopup exitAppPopup = this.exitAppPopup;
        int hashCode;
        if (exitAppPopup == null) {
            hashCode = 0;
        }
        else {
            hashCode = exitAppPopup.hashCode();
        }
        // Adds the time fold to the list result, then adds exitAppPopup's hash and multiplies by
        // 31 before upgradePopup is added.
        final int n9 = ((n + n8) * 31 + hashCode) * 31;
        final HomeUpgradePopup upgradePopup = this.upgradePopup;
        int hashCode2;
        if (upgradePopup == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = upgradePopup.hashCode();
        }
        final int n10 = (n9 + hashCode2) * 31;
        final MemberPromotion memberPromotion = this.memberPromotion;
        // memberPromotion is added last without a further multiply; null contributes 0.
        return n10 + ((memberPromotion != null) ? memberPromotion.hashCode() : 0);
    }
    
    public final List getRankings() {
        return this.rankings;
    }
    
    public final List getTabs() {
        return this.tabs;
    }
    
    public final HomeUpgradePopup getUpgradePopup() {
        return this.upgradePopup;
    }
    
    /**
     * Builds "FeaturedPageSnapshot(config=…, …)" with fields in declaration order, using each
     * value's own toString.
     */
    @Override
    public final String toString() {
        final FeaturedConfig config = this.config;
        final List<LobbyTabEntry> tabs = this.tabs;
        final List<FeaturedModuleSnapshot> moduleSections = this.moduleSections;
        final List<FeaturedHeroGameEntry> heroGames = this.heroGames;
        final List<FeaturedTopicEntry> gameTopics = this.gameTopics;
        final List<Category> categories = this.categories;
        final List<FeaturedGameEntry> phoneControlGames = this.phoneControlGames;
        final List<FeaturedRankingEntry> rankings = this.rankings;
        final long savedAtMillis = this.savedAtMillis;
        final ExitAppPopup exitAppPopup = this.exitAppPopup;
        final HomeUpgradePopup upgradePopup = this.upgradePopup;
        final MemberPromotion memberPromotion = this.memberPromotion;
        final StringBuilder sb = new StringBuilder();
        sb.append("FeaturedPageSnapshot(config=");
        sb.append(config);
        sb.append(", tabs=");
        sb.append(tabs);
        sb.append(", moduleSections=");
        sb.append(moduleSections);
        sb.append(", heroGames=");
        sb.append(heroGames);
        sb.append(", gameTopics=");
        sb.append(gameTopics);
        sb.append(", categories=");
        sb.append(categories);
        sb.append(", phoneControlGames=");
        sb.append(phoneControlGames);
        sb.append(", rankings=");
        sb.append(rankings);
        sb.append(", savedAtMillis=");
        sb.append(savedAtMillis);
        sb.append(", exitAppPopup=");
        sb.append(exitAppPopup);
        sb.append(", upgradePopup=");
        sb.append(upgradePopup);
        sb.append(", memberPromotion=");
        sb.append(memberPromotion);
        sb.append(")");
        return sb.toString();
    }
}
