package com.mivivia.android.core.analytics

import app.core.AnalyticsReporter
import app.core.ModelProvider
import app.core.iz

/**
 * Reports page show and stay time for one page; the show time is kept between callbacks, so one
 * instance should follow one page's lifecycle.
 */
internal class AnalyticsPageObserver(
    private val pageName: String,
    private val pageSource: String,
    private val paramsProvider: () -> Map<String, Any?>
) : iz {
    private var startTime: Long = 0

    // Page became visible: remember when and report the show event.
    override fun a(owner: ModelProvider) {
        startTime = System.currentTimeMillis()
        // Params are read fresh on every show, so changes between visits are reported.
        val params = paramsProvider()
        AnalyticsReporter.reportPageShow(pageName, params, pageSource)
    }

    override fun c(owner: ModelProvider) {}

    // Page left: report the stay time in seconds, never negative.
    override fun e(owner: ModelProvider) {
        // Integer division truncates, e.g. 1999 ms reports 1 second.
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        val staySeconds = if (elapsedSeconds < 0) 0L else elapsedSeconds
        AnalyticsReporter.reportPageStay(pageName, staySeconds, pageSource)
    }

    override fun onDestroy(owner: ModelProvider) {}

    override fun onStart(owner: ModelProvider) {}

    override fun onStop(owner: ModelProvider) {}
}
