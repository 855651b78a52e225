package app.core

/**
 * A child's start/end against the parent's start/end, and the flags saying which relations are
 * accepted. Each 4-bit group of flags covers one pair (child start vs parent start at bit 0,
 * child start vs parent end at 4, child end vs parent start at 8, child end vs parent end at 12),
 * with 1 = greater, 2 = equal, 4 = less.
 */
class BoundsState {
    @JvmField var parentStart = 0
    @JvmField var parentEnd = 0
    @JvmField var childStart = 0
    @JvmField var childEnd = 0
    @JvmField var flags = 0

    /** True when every pair that has a group in flags is in one of the accepted relations. */
    fun matches(): Boolean {
        if (!pairMatches(childStart, parentStart, 0)) return false
        if (!pairMatches(childStart, parentEnd, 4)) return false
        if (!pairMatches(childEnd, parentStart, 8)) return false
        return pairMatches(childEnd, parentEnd, 12)
    }

    private fun pairMatches(x: Int, y: Int, shift: Int): Boolean {
        if (flags and (7 shl shift) == 0) {
            return true
        }
        val relation = if (x > y) 1 else if (x == y) 2 else 4
        return flags and (relation shl shift) != 0
    }
}
