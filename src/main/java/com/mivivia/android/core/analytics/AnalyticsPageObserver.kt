/*
 * Reports page analytics from lifecycle callbacks. onResume stamps the start time and sends a show
 * event with freshly built params, and onPause sends the time since that stamp. Only the resume
 * and pause callbacks do work, so each resume–pause pair yields one show report and one stay
 * report.
 */
package com.mivivia.android.core.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AnalyticsReporter

internal class AnalyticsPageObserver(
    private val pageName: String,
    private val pageSource: String,
    private val paramsProvider: () -> Map<String, Any?>
) : DefaultLifecycleObserver {
    /**
     * Wall-clock milliseconds of the last onResume, which onPause reads.
     */
    private var startTime: Long = 0

    // Page became visible: remember when and report the show event.
    override fun onResume(owner: LifecycleOwner) {
        startTime = System.currentTimeMillis()
        val params = paramsProvider()
        AnalyticsReporter.reportPageShow(pageName, params, pageSource)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    // Page left: report the stay time in seconds, never negative.
    override fun onPause(owner: LifecycleOwner) {
        // Integer division truncates, so 2999 ms is reported as 2 seconds.
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        val staySeconds = if (elapsedSeconds < 0) 0L else elapsedSeconds
        AnalyticsReporter.reportPageStay(pageName, staySeconds, pageSource, 0)
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}
}
