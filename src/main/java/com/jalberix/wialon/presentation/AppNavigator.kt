package com.jalberix.wialon.presentation

import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.reports.ReportViewController
import javax.inject.Inject

/**
 * Opens the app's own screens on the activity's router.
 */
class AppNavigator @Inject constructor(private val activity: MainActivity) {

    fun showReport(filePath: String) {
        activity.router.pushController(RouterTransaction.with(ReportViewController(filePath)))
    }

    /** The user's information messages, in a dialog. */
    fun showUserMessages(messages: List<String>) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.info_messages)
            .setMessage(messages.joinToString("\n\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
