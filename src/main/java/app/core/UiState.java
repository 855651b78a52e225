/*
 * Bundles sections, hero games, lobby tabs and two popups into one state value with value-based
 * equality, hashing and a readable toString. equals and hashCode both cover all five fields, and
 * only the two popups are treated as possibly null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class UiState {
    public final List sections;
    public final List heroGames;
    public final ExitAppPopup exitAppPopup;
    public final ArrayList lobbyTabs;
    public final HomeUpgradePopup upgradePopup;

    public UiState(List sections, List heroGames, ArrayList lobbyTabs, ExitAppPopup exitAppPopup, HomeUpgradePopup upgradePopup) {
        this.sections = sections;
        this.heroGames = heroGames;
        this.lobbyTabs = lobbyTabs;
        this.exitAppPopup = exitAppPopup;
        this.upgradePopup = upgradePopup;
    }

    /**
     * The three collections are compared with their own equals, so sections and heroGames must
     * hold the same items in the same order to match; the popups go through ObjectUtils.equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UiState)) return false;
        UiState uiState = (UiState) other;
        return this.sections.equals(uiState.sections)
            && this.heroGames.equals(uiState.heroGames)
            && this.lobbyTabs.equals(uiState.lobbyTabs)
            && ObjectUtils.equal(this.exitAppPopup, uiState.exitAppPopup)
            && ObjectUtils.equal(this.upgradePopup, uiState.upgradePopup);
    }
    @Override
    public final int hashCode() {
        // The hash is built field by field in the same order as equals, multiplying by 31 between
        // steps, with heroGames folded in through combineHash.
        int hash = sections.hashCode();
        int result = ViewLogUtils.combineHash(hash * 31, 31, heroGames);
        int tabsHash = lobbyTabs.hashCode();
        result = (result + tabsHash) * 31;
        // A null popup contributes 0, so a missing popup and a popup whose hashCode is 0 hash the
        // same.
        int exitHash = (exitAppPopup == null ? 0 : exitAppPopup.hashCode());
        result = ((result + exitHash) * 31);
        int upgradeHash = (upgradePopup == null ? 0 : upgradePopup.hashCode());
        return result + upgradeHash;
    }
    @Override
    public final String toString() {
        return "UiState(sections=" + this.sections + ", heroGames=" + this.heroGames + ", lobbyTabs=" + this.lobbyTabs + ", exitAppPopup=" + this.exitAppPopup + ", upgradePopup=" + this.upgradePopup + ")";
    }
}
