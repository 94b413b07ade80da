package com.jalberix.wialon.domain.interactor

import android.util.Log
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import javax.inject.Inject

/**
 * Posts an analytics event. No analytics service is had here: the event goes to the log.
 */
class AnalyticsPostEvent @Inject constructor() : UseCase<Unit>() {

    private var event: AnalyticsEvent? = null

    fun params(event: AnalyticsEvent) = apply { this.event = event }

    override fun run() {
        Log.i("Analytics", event.toString())
    }
}
