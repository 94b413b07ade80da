package com.jalberix.wialon.presentation.notifications

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.signIn
import com.jalberix.wialon.startApp
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.FleetServer
import java.time.Duration

/** Helpers of the notifications tests. */

/** Lets the clock run, so that the screen is laid out and delayed work runs. */
fun pass(duration: Duration = Duration.ofMillis(100)) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/** Starts the app, signs in and opens the notifications tab as a user would. */
fun openNotifications(server: FleetServer): MainActivity = startApp().apply {
    signIn(server)
    waitUntil { topController() is RootController }
    findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(1).performClick()
    pass()
}

fun MainActivity.notificationController(): NotificationController {
    val root = router.backstack.first().controller as RootController
    return root.getChildRouter(findViewById<FrameLayout>(R.id.tabContainer)).backstack.last().controller as NotificationController
}

fun MainActivity.shownTab(): Controller? = notificationController().childRouter!!.backstack.lastOrNull()?.controller

/** The rows the list shows now. */
fun RecyclerView.rows(): List<View> {
    pass()
    return (0 until childCount).map { getChildAt(it) }
}

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    pass()
}

/** Presses a button of the dialog shown last. */
fun pressDialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    pass()
}

fun FleetServer.add(array: String, json: String) = data.getAsJsonArray(array).add(JsonParser.parseString(json))

fun FleetServer.texts(array: String, field: String) = list(array).map { it[field].asString }
