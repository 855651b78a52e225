package com.mivivia.android.core.analytics

import androidx.lifecycle.LifecycleOwner

/**
 * Reports page show (on every resume) and stay time (on every pause) of this screen under
 * pageName; a null source is reported as "". params is read again at each show.
 */
fun LifecycleOwner.trackPageLifecycle(
    pageName: String,
    source: String? = null,
    params: () -> Map<String, Any?> = { emptyMap() },
) {
    lifecycle.addObserver(AnalyticsPageObserver(pageName, source.orEmpty(), params))
}
