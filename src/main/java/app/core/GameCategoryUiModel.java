/*
 * Immutable filter group with value equality over its id, name and tab list.
 */
package app.core;

import java.util.List;

/** One filter group of the game library: its id, name and filter tabs, in server order. */
public final class GameCategoryUiModel {
    public final String id;
    public final String name;
    public final List<FilterTabUiModel> tabs;

    public GameCategoryUiModel(String id, String name, List<FilterTabUiModel> tabs) {
        this.id = id;
        this.name = name;
        this.tabs = tabs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameCategoryUiModel)) return false;
        GameCategoryUiModel other = (GameCategoryUiModel) o;
        // Tabs compare as a list, so the same tabs in another order make a different group.
        return id.equals(other.id) && name.equals(other.name) && tabs.equals(other.tabs);
    }

    @Override
    public int hashCode() {
        // Mixes the three hashes with factor 31, in the order equals compares them. Example:
        // hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return (id.hashCode() * 31 + name.hashCode()) * 31 + tabs.hashCode();
    }

    @Override
    public String toString() {
        return "GameCategoryUiModel(id=" + id + ", name=" + name + ", tabs=" + tabs + ")";
    }
}
