/*
 * Pushes Conductor controllers for notification details, notification editing and report viewing
 * onto MainActivity's router, and shows the user's messages in an AlertDialog. The notification
 * screens go through show, which fades both on push and on pop. showReport pushes with the
 * router's default change handlers. back pops whatever is on top of that same router.
 */
package com.jalberix.wialon.presentation

import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.reports.ReportViewController
import javax.inject.Inject

/**
 * Opens the app's own screens on the activity's router.
 */
class AppNavigator @Inject constructor(private val activity: MainActivity) {

    fun showNotificationDetails(
        unitId: Long, unitName: String, notificationName: String, text: String, formattedTime: String, iconUrl: String
    ) = show(NotificationDetailsController(unitId, unitName, notificationName, text, formattedTime, iconUrl))

    /**
     * Opens the same details screen as showNotificationDetails, but also passes the latitude and
     * longitude, so the controller gets a position.
     */
    fun showNotificationDetailsMap(
        unitId: Long, unitName: String, latitude: Double, longitude: Double, notificationName: String, text: String,
        formattedTime: String, iconUrl: String
    ) = show(NotificationDetailsController(unitId, unitName, notificationName, text, formattedTime, iconUrl, latitude, longitude))

    fun showNotificationEdit(template: NotificationTemplateModel) = show(NotificationEditController(template))

    /** Closes the screen on top. */
    fun back() {
        // Pops from the activity's own router, so it closes the top screen there whichever code
        // pushed it.
        activity.router.popCurrentController()
    }

    private fun show(controller: Controller) {
        activity.router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler())
        )
    }

    fun showReport(filePath: String) {
        activity.router.pushController(RouterTransaction.with(ReportViewController(filePath)))
    }

    /** The user's information messages, in a dialog. */
    fun showUserMessages(messages: List<String>) {
        // The messages are joined with a blank line between each one; the OK button has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.info_messages)
            .setMessage(messages.joinToString("\n\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
