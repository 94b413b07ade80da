package com.jalberix.wialon.domain.interactor

import android.util.Log
import javax.inject.Inject

/**
 * Tells analytics which screen is shown. No analytics service is had here: it goes to the log.
 */
class AnalyticsTrackScreen @Inject constructor() : UseCase<Unit>() {

    private var screenName = ""

    fun params(screenName: String) = apply { this.screenName = screenName }

    override fun run() {
        Log.i("Analytics", "screen $screenName")
    }
}
