package com.jalberix.wialon.presentation

import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Opens what lies outside the app (pages, mail) through intents.
 */
class IntentNavigator @Inject constructor(private val activity: MainActivity) {

    fun openUrl(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun sendEmail(address: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
