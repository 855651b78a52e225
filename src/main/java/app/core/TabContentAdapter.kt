/*
 * Builds the detail pager's pages in code from the current args and tags. Fresh views are created
 * on every instantiate call, because getItemPosition always reports POSITION_NONE. titles drives
 * the page count, so a game without screenshots has only the introduction page. applyArgs and
 * applyTags swap the data and call refresh. refresh reloads the pager and pulls it back to page 0
 * when the page it showed no longer exists.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.tab.LeanbackViewPager
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity

/**
 * Pages of the game detail tab pager: an introduction page (the game's tags and its description
 * card) and, when the game has screenshots, a screenshot page with one card per screenshot. Each
 * page is tagged "game_detail_tab_page_" plus its position, which is how the focus coordinator
 * finds it. Cards report focus to [focusCallback]; screenshot cards open the preview through
 * [clickListener]; [focusPage] moves focus into the shown page.
 */
class TabContentAdapter(
    @JvmField val activity: GameDetailActivity,
    args: GameDetailArgs,
    @JvmField val focusCallback: ActivityCallback,
    @JvmField val focusPage: GameDetailCallable,
    @JvmField val clickListener: ActivityListener,
) : PagerAdapter() {

    /**
     * Replaced by applyArgs; titles, count and both page builders read it each time they run.
     */
    @JvmField var args: GameDetailArgs = args

    /** Tags shown on the introduction page; they start as the args' tags. */
    @JvmField var tags: List<String> = args.tags

    /** Tab titles, one per page. */
    val titles: List<String>
        get() {
            val intro = activity.getString(R.string.game_detail_tab_intro)
            // Example: three screenshot URLs give two titles and a count of 2; no URLs give one
            // title and a count of 1.
            return if (args.screenshotUrls.isEmpty()) listOf(intro)
            else listOf(intro, activity.getString(R.string.game_detail_tab_screenshots))
        }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * instantiateItem returns the page view itself as the key object, so an identity check is the
     * correct test.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    // Pages are rebuilt from the args on every data change.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Any position other than 0 builds the screenshot page, which exists only when titles has
        // two entries.
        val page = if (position == 0) introPage(container) else screenshotPage(container)
        page.tag = "game_detail_tab_page_$position"
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** New args (a refreshed detail) replace the pages; the pager stays on a valid page. */
    fun applyArgs(newArgs: GameDetailArgs, pager: LeanbackViewPager) {
        args = newArgs
        // Tags already set, for example by applyTags, survive a refreshed args; only an empty list
        // takes the new args' tags.
        if (tags.isEmpty()) tags = newArgs.tags
        refresh(pager)
    }

    /** New tags for the introduction page. */
    fun applyTags(newTags: List<String>, pager: LeanbackViewPager) {
        tags = newTags
        refresh(pager)
    }

    private fun refresh(pager: LeanbackViewPager) {
        // Read before notifyDataSetChanged. Example: the pager is on page 1 and the new args have
        // no screenshots, so count becomes 1 and 1 >= 1 resets the pager to page 0 without
        // animation.
        val current = pager.currentItem
        notifyDataSetChanged()
        if (current >= count) pager.setCurrentItem(0, false)
    }

    private fun introPage(container: ViewGroup): View {
        val context = container.context
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        // The page takes focus itself only when no descendant, here the card, accepts it.
        page.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        if (tags.isNotEmpty()) {
            val tagLine = TextView(context)
            tagLine.text = tags.joinToString("  ·  ")
            tagLine.setTextColor(context.getColor(R.color.game_detail_tab_text_normal))
            page.addView(tagLine)
        }
        // Inflated without attaching, so it gets LinearLayout params from page; it is added
        // explicitly below.
        val card = LayoutInflater.from(context).inflate(R.layout.item_game_detail_media_card, page, false)
        (card.findViewById<View>(R.id.game_detail_media_description) as TextView).text = args.description
        card.isFocusable = true
        // Focus changes are reported through focusCallback, which the screenshot cards share.
        card.onFocusChangeListener = focusCallback
        page.addView(card)
        return page
    }

    private fun screenshotPage(container: ViewGroup): View {
        val context = container.context
        val scroller = HorizontalScrollView(context)
        scroller.isHorizontalScrollBarEnabled = false
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        scroller.addView(row)
        args.screenshotUrls.forEachIndexed { index, url ->
            val card = LayoutInflater.from(context).inflate(R.layout.item_game_detail_media_card, row, false)
            (card.findViewById<View>(R.id.game_detail_media_description) as View).visibility = View.GONE
            val image = card.findViewById<View>(R.id.game_detail_media_screenshot) as ImageView
            image.visibility = View.VISIBLE
            // Each image loads asynchronously, with a solid ColorDrawable placeholder shown until
            // Glide delivers the image.
            Glide.with(image).load(url).placeholder(ColorDrawable(0xFF202020.toInt())).into(image)
            // The card index tells the click listener which screenshot the preview starts on.
            card.setTag(R.id.game_detail_media_screenshot, index)
            card.isFocusable = true
            card.onFocusChangeListener = focusCallback
            card.setOnClickListener(clickListener)
            row.addView(card)
        }
        return scroller
    }
}
