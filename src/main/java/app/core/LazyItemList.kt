/*
 * A live, read-only view of the current match of the helper's Matcher. Nothing is copied, so
 * values change when the matcher moves to another match.
 */
package app.core

import java.util.regex.Matcher

/**
 * The group values of a regex match, read from the helper's matcher on each access: index 0 is
 * the whole match, 1..groupCount the groups; a group that did not take part reads as "".
 */
class LazyItemList(private val helper: ZlMultiHelper) : AbstractList<String>() {

    override val size: Int
        get() = (helper.primary as Matcher).groupCount() + 1

    override fun get(index: Int): String = (helper.primary as Matcher).group(index) ?: ""
}
