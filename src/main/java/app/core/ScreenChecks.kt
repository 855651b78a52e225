/*
 * A single helper that reads the current Configuration on every call, with no caching, so a
 * configuration change shows up on the next call.
 */
package app.core

import android.content.Context
import android.content.res.Configuration

/** Screen size checks. */
object ScreenChecks {
    /** True on a large or extra-large screen, and on a TV. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean {
        val configuration = context.resources.configuration
        val size = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val tv = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        // LARGE and XLARGE are the top values of the masked size field, so >= covers both; an
        // undefined size (0) counts as not large unless the UI mode is TV.
        return tv || size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
