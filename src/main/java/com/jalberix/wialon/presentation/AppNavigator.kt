package com.jalberix.wialon.presentation

import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.presentation.reports.ReportViewController
import javax.inject.Inject

/**
 * Opens the app's own screens on the activity's router.
 */
class AppNavigator @Inject constructor(private val activity: MainActivity) {

    fun showReport(filePath: String) {
        activity.router.pushController(RouterTransaction.with(ReportViewController(filePath)))
    }
}
