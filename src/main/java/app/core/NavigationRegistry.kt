/*
 * Keeps one weak set of registered activities for the whole process and hands it out only once the
 * navigation dependencies are in place.
 */
package app.core

import android.app.Activity
import java.util.Collections
import java.util.WeakHashMap

/**
 * The screens open in the app, for navigation. It counts as installed once the app has installed
 * its navigation (UmengBootstrap.setDependencies); before that [instance] is null.
 */
class NavigationRegistry private constructor() {
    /** Registered screens, held weakly so a finished one can go even if it never unregisters. */
    val activities: MutableSet<Activity> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun register(activity: Activity) {
        activities.add(activity)
    }

    companion object {
        private val registry = NavigationRegistry()

        /**
         * Every non-null result is the same registry object, so activities registered earlier stay
         * visible; callers must handle null before setup.
         */
        @JvmStatic
        val instance: NavigationRegistry?
            get() = if (UmengBootstrap.secondaryStore != null) registry else null
    }
}
