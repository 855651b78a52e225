/*
 * Immutable value holding one tag string per filter group. selectedTags() flattens every group's
 * comma-separated values into one de-duplicated list without the placeholder tags. withSelection()
 * returns a new selection with one group replaced, leaving the receiver unchanged.
 */
package app.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class GameLibraryFilterSelection {
    /**
     * Values may be null or hold several tags joined by commas. Keys are group keys.
     */
    public final Map<String, String> selectedTagsByGroup;

    public GameLibraryFilterSelection(Map<String, String> map) {
        this.selectedTagsByGroup = map;
    }

    /**
     * Groups are read in the map's iteration order. Each value is split on commas, trimmed, and
     * emptied parts are dropped; placeholder tags are then removed, and a LinkedHashSet keeps the
     * first copy of each tag in order. For example, {a=" RPG, ,all", b="RPG,Co-op"} gives RPG,
     * all, RPG, Co-op, and then [RPG, Co-op].
     */
    public final List<String> selectedTags() {
        List<String> allTags = new ArrayList<>();
        for (String value : this.selectedTagsByGroup.values()) {
            // The limit of -1 keeps trailing empty parts, and the empty-length filter below
            // removes them. A null value is treated as an empty string.
            Iterable<String> parts = java.util.Arrays.asList((value != null ? value : "").split(",", -1));
            List<String> trimmedParts = new ArrayList<>();
            for (String part : parts) {
                trimmedParts.add(part.trim());
            }
            List<String> nonEmptyParts = new ArrayList<>();
            for (String part : trimmedParts) {
                if (part.length() > 0) {
                    nonEmptyParts.add(part);
                }
            }
            allTags.addAll(nonEmptyParts);
        }
        List<String> selected = new ArrayList<>();
        for (String tag : allTags) {
            String trimmedTag = tag != null ? tag.trim() : null;
            if (trimmedTag == null) {
                trimmedTag = "";
            }
            if (trimmedTag.length() > 0) {
                String trimmed = trimmedTag.trim();
                String candidate = trimmed != null ? trimmed : "";
                // Skip the placeholder tags that stand for "all".
                if (!(candidate.length() == 0) && !candidate.equals("\u5168\u90e8") && !candidate.equalsIgnoreCase("all")) {
                    selected.add(trimmedTag);
                }
            }
        }
        return CollectionUtils.toList(new LinkedHashSet<>(selected));
    }

    /**
     * getClass() throws NullPointerException on a null groupKey, but a null tag is stored as
     * given. An existing key keeps its position in the LinkedHashMap copy and only its value
     * changes.
     */
    public final GameLibraryFilterSelection withSelection(String groupKey, String tag) {
        groupKey.getClass();
        Map<String, String> current = this.selectedTagsByGroup;
        Map<String, String> map;
        if (current.isEmpty()) {
            // From an empty selection the result uses an immutable single-entry map, while later
            // calls copy it into a mutable LinkedHashMap.
            map = Collections.singletonMap(groupKey, tag);
        } else {
            AbstractMap<String, String> mutableMap = new LinkedHashMap<>(current);
            mutableMap.put(groupKey, tag);
            map = mutableMap;
        }
        return new GameLibraryFilterSelection(map);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof GameLibraryFilterSelection) && this.selectedTagsByGroup.equals(((GameLibraryFilterSelection) other).selectedTagsByGroup);
    }

    @Override
    public final int hashCode() {
        return this.selectedTagsByGroup.hashCode();
    }

    @Override
    public final String toString() {
        return "GameLibraryFilterSelection(selectedTagsByGroup=" + this.selectedTagsByGroup + ")";
    }
}
