/*
 * A debug logger that names the reported entry target by its class simple name and view id joined
 * by #, or by null when there is none.
 */
package app.core

import android.util.Log
import android.view.View

/** Logs the focus entry targets the lobby tabs report before their content is ready. */
object FocusTrace {
    @JvmStatic
    fun onTarget(target: View?) {
        val name = if (target == null) "null" else target.javaClass.simpleName + "#" + target.id
        Log.d("FocusTrace", "entry target=$name")
    }
}
