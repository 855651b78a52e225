/*
 * One Comparator class whose kind picks one of twenty orderings. They cover strings, files,
 * download tasks, category groups and tabs, paging panels, resource DTOs, rank entries, map
 * entries, pairs, spans and views. Most kinds compare a single key with
 * MediaUtils.compareNullable, with the arguments swapped where the order is descending. Casts are
 * unchecked, so a comparator must only see the type its kind expects, or a ClassCastException
 * follows.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import kotlin.Pair;

public final class SortComparator implements Comparator {

    /**
     * Chooses the ordering; values 0 to 18 have their own case, and any other value orders views.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int i = this.kind;
        int Priority;
        int Priority1;
        int right = 1;
        int left = -1;
        switch (i) {
            case 0: {
                // Compares character by character, skipping the first four characters.
                String prefix = (String) first;
                String cursor = (String) second;
                // For example, "abc:x1" against "abc:x10": characters 4 and 5 match, so the
                // shorter string comes first. Strings of four characters or fewer are ordered by
                // length alone.
                int min = Math.min(prefix.length(), cursor.length());
                int index = 4;
                while (index < min) {
                    char lhs = prefix.charAt(index);
                    char c2 = cursor.charAt(index);
                    if (lhs == c2) {
                        index++;
                        continue;
                    }
                    if (lhs < c2) {
                        return left;
                    }
                    return right;
                }
                int Priority2 = prefix.length();
                int Priority12 = cursor.length();
                if (Priority2 == Priority12) {
                    return 0;
                }
                if (Priority2 < Priority12) {
                    return left;
                }
                return right;
            }
            case 1: {
                // Ascending order; for example, orders 2 and 5 give -3.
                return ((OrderedItem) first).order - ((OrderedItem) second).order;
            }
            case 2: {
                File fileValue1 = (File) first;
                File fileValue2 = (File) second;
                // Oldest file first. File.lastModified returns 0 for a missing file, so such files
                // sort first.
                return MediaUtils.compareNullable(fileValue1.lastModified(), fileValue2.lastModified());
            }
            case 3: {
                // Each task's priority is mapped through the switch table: mapped value 1 ranks as
                // 0 and mapped value 2 as 1, so tasks mapping to 1 come first. Any other value
                // reports an unexpected branch, and the pair compares equal.
                int[] priorityMapping = InstallStateMappings.$EnumSwitchMapping$1;
                int PriorityOrdinal = priorityMapping[((GameDownloadTask) first).getPriority().ordinal()];
                Integer leftPriority;
                Integer rightPriority;
                switch (PriorityOrdinal) {
                    case 1: {
                        leftPriority = Integer.valueOf(0);
                        break;
                    }
                    case 2: {
                        leftPriority = Integer.valueOf(1);
                        break;
                    }
                    default: {
                        ErrorReporter.unexpectedBranch();
                        return 0;
                    }
                }
                int i7 = priorityMapping[((GameDownloadTask) second).getPriority().ordinal()];
                switch (i7) {
                    case 1: {
                        rightPriority = Integer.valueOf(0);
                        return MediaUtils.compareNullable(leftPriority, rightPriority);
                    }
                    case 2: {
                        rightPriority = Integer.valueOf(1);
                        return MediaUtils.compareNullable(leftPriority, rightPriority);
                    }
                    default: {
                        ErrorReporter.unexpectedBranch();
                        return 0;
                    }
                }
            }
            case 4: {
                GameLibCategoryGroup leftEntry = (GameLibCategoryGroup) first;
                GameLibCategoryGroup rightEntry = (GameLibCategoryGroup) second;
                // Arguments are swapped, so the higher sort comes first.
                return MediaUtils.compareNullable(rightEntry.sort, leftEntry.sort);
            }
            case 5: {
                GameLibCategoryTabEntity taba = (GameLibCategoryTabEntity) first;
                GameLibCategoryTabEntity tabb = (GameLibCategoryTabEntity) second;
                // Ascending by sort.
                return MediaUtils.compareNullable(taba.sort, tabb.sort);
            }
            case 6: {
                PagedItem panel1 = (PagedItem) first;
                PagedItem panel2 = (PagedItem) second;
                // Panels with a recyclerView come before those without, then urgent before
                // non-urgent. Next comes higher priority first (priority 3 against 1 gives 1-3 =
                // -2), then smaller distance.
                boolean error1 = panel1.recyclerView == null;
                boolean error2 = panel2.recyclerView == null;
                if (error1 != error2) {
                    if (panel1.recyclerView != null) {
                        return left;
                    }
                    return right;
                }
                if (panel1.urgent == panel2.urgent) {
                    Priority = panel2.priority - panel1.priority;
                    if (Priority != 0) {
                        return Priority;
                    }
                    Priority1 = panel1.distance - panel2.distance;
                    if (Priority1 != 0) {
                        return Priority1;
                    }
                    return 0;
                }
                if (panel1.urgent) {
                    return left;
                }
                return right;
            }
            case 7: {
                // Natural order of the elements themselves.
                return ((Comparable) first).compareTo((Comparable) second);
            }
            case 8: {
                // Descending, entries without an order last.
                Integer rightPriority = ((ResourceActivityItemDto) second).getSortOrder();
                // A null sort order becomes Integer.MIN_VALUE, and the second item is passed
                // first, giving descending order with nulls last. For example, orders 5 and null
                // give compareNullable(MIN_VALUE, 5), which is negative, so 5 comes first.
                Integer leftPriority = rightPriority != null ? rightPriority.intValue() : Integer.MIN_VALUE;
                Integer firstPriority = ((ResourceActivityItemDto) first).getSortOrder();
                return MediaUtils.compareNullable(leftPriority, firstPriority != null ? firstPriority.intValue() : Integer.MIN_VALUE);
            }
            case 9: {
                Integer rightPriority = ((ResourceMediaItemDto) second).getSort();
                // Same descending, nulls-last rule as kind 8, applied to the media item's sort.
                Integer leftPriority = rightPriority != null ? rightPriority.intValue() : Integer.MIN_VALUE;
                Integer firstPriority = ((ResourceMediaItemDto) first).getSort();
                return MediaUtils.compareNullable(leftPriority, firstPriority != null ? firstPriority.intValue() : Integer.MIN_VALUE);
            }
            case 10: {
                RankItem rank1 = (RankItem) first;
                RankItem rank2 = (RankItem) second;
                // Highest score first.
                return MediaUtils.compareNullable(rank2.score, rank1.score);
            }
            case 11: {
                GameLibraryGameSnapshot snap1 = (GameLibraryGameSnapshot) first;
                GameLibraryGameSnapshot snap2 = (GameLibraryGameSnapshot) second;
                // Highest sortWeight first.
                return MediaUtils.compareNullable(snap2.sortWeight, snap1.sortWeight);
            }
            case 12: {
                // Lowest rank first.
                return MediaUtils.compareNullable(((FeaturedRankingEntry) first).getRank(), ((FeaturedRankingEntry) second).getRank());
            }
            case 13: {
                Integer prioA = ((ResourceTabDto) second).getSort();
                // Descending with a null sort last, as in kind 8.
                Integer prioB = prioA != null ? prioA.intValue() : Integer.MIN_VALUE;
                Integer prioFirst = ((ResourceTabDto) first).getSort();
                return MediaUtils.compareNullable(prioB, prioFirst != null ? prioFirst.intValue() : Integer.MIN_VALUE);
            }
            case 14: {
                Integer prioB = ((ResourceModuleDto) second).getSort();
                // Same descending, nulls-last rule, for modules.
                Integer prioA = prioB != null ? prioB.intValue() : Integer.MIN_VALUE;
                Integer prioFirst = ((ResourceModuleDto) first).getSort();
                return MediaUtils.compareNullable(prioA, prioFirst != null ? prioFirst.intValue() : Integer.MIN_VALUE);
            }
            case 15: {
                // Map entries ascending by their Float key.
                return MediaUtils.compareNullable((Float) ((Map.Entry) first).getKey(), (Float) ((Map.Entry) second).getKey());
            }
            case 16: {
                Object left2 = ((Pair) first).getSecond();
                // getClass() on a null second value throws NullPointerException, so each pair must
                // carry a non-null Integer. Pairs then sort ascending by that value.
                left2.getClass();
                Integer leftNum = (Integer) left2;
                Object right2 = ((Pair) second).getSecond();
                right2.getClass();
                Integer rightNum = (Integer) right2;
                return MediaUtils.compareNullable(leftNum, rightNum);
            }
            case 17: {
                // Lexicographic String order.
                return ((String) first).compareTo((String) second);
            }
            case 18: {
                SpanEntry entry1 = (SpanEntry) first;
                SpanEntry entry2 = (SpanEntry) second;
                // Ascending span position.
                return entry1.position - entry2.position;
            }
            default: {
                View v1 = (View) first;
                View v2 = (View) second;
                LayoutInfo i15 = (LayoutInfo) v1.getLayoutParams();
                LayoutInfo i22 = (LayoutInfo) v2.getLayoutParams();
                // Views are ordered by their LayoutInfo params: non-header views come before
                // headers, then by ascending position. A view whose params are not LayoutInfo
                // cannot be compared.
                boolean isHeader1 = i15.isHeader;
                boolean isHeader2 = i22.isHeader;
                if (isHeader1 != isHeader2) {
                    if (isHeader1) {
                        return right;
                    }
                    return left;
                }
                return i15.position - i22.position;
            }
        }
    }
}
