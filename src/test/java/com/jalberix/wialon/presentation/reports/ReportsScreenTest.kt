/*
 * Robolectric tests that drive the reports tab end to end against a sample server, which each test
 * instance creates and the @After method stops. openReports signs in, waits for the root screen,
 * taps the third navigation entry and waits until the default unit "Truck 01" is shown. The tests
 * then go through the text, click and pickDay helpers. click and pickDay settle the main looper
 * with idle before the next step reads the screen.
 */
package com.jalberix.wialon.presentation.reports

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.idle
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.signIn
import com.jalberix.wialon.startApp
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportsScreenTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    /**
     * The root controller must be on top before the navigation menu can be found. Waiting for
     * "Truck 01" ensures the reports screen has finished loading its default unit before a test
     * starts.
     */
    private fun openReports(): MainActivity = startApp().apply {
        signIn(server)
        waitUntil { topController() is RootController }
        findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(2).performClick()
        waitUntil { text(R.id.itemName) == "Truck 01" }
    }

    /**
     * Returns null instead of throwing when the view is absent, so waitUntil can poll before the
     * screen exists.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * idle runs the work the click posts, so the next assertion sees its result.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** Chooses a day in the date picker that tapping the view opens. */
    private fun MainActivity.pickDay(id: Int, year: Int, month: Int, day: Int) {
        click(id)
        // The cast assumes the tap showed a DatePickerDialog as the most recent dialog; it throws
        // otherwise.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so month 11 is December, which is why the report
        // below reads 2025-12-16.
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun aChosenTemplateAndUnitRunAndTheResultIsShown() {
        val activity = openReports()
        assertEquals("Trips", activity.text(R.id.templateName))

        activity.click(R.id.templateName)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        idle()
        activity.click(R.id.itemName)
        // Safe calls let the wait keep polling while ItemsController is still being pushed, until
        // its list holds 3 units.
        waitUntil { (activity.topController() as? ItemsController)?.view?.findViewById<RecyclerView>(R.id.itemsList)?.adapter?.itemCount == 3 }
        val list = activity.findViewById<RecyclerView>(R.id.itemsList)
        // Measuring and laying out the list creates its view holders; without this step
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { activity.text(R.id.itemName) == "Van 02" }
        activity.pickDay(R.id.intervalFrom, 2025, 11, 16)
        activity.pickDay(R.id.intervalTo, 2025, 11, 16)
        // Opens the orientation dialog, then the next two taps choose portrait and confirm it.
        activity.click(R.id.orientationName)
        activity.click(R.id.portraitRadioButton)
        activity.click(R.id.btn_ok)
        assertEquals("Portrait", activity.text(R.id.orientationName))

        activity.click(R.id.executeButton)

        waitUntil { activity.topController() is ReportViewController }
        val report = activity.text(R.id.reportText)!!.lines()
        assertEquals("Messages: Van 02", report[0])
        // With the same day picked for both ends, the interval spans 00:00 to 23:59 of that day.
        assertEquals("2025-12-16 00:00 - 2025-12-16 23:59, portrait", report[1])
        assertEquals(listOf("Van 02", "Van 02", "Van 02"), report.drop(5).map { it.substringBefore(" |") })
    }

    @Test
    fun noDataAndNoRightToRunReportsShowTheirStates() {
        val activity = openReports()

        // today: the sample's messages are older
        activity.click(R.id.executeButton)
        // This state is reached only because the run uses the default interval.
        waitUntil { activity.text(R.id.stateText) == "No data for this interval" }

        // Setting accessLevel to 0 on the first resource the sample server lists makes the next
        // run end in the no-rights state.
        server.list("resources")[0].addProperty("accessLevel", 0)
        activity.click(R.id.executeButton)
        waitUntil { activity.text(R.id.stateText) == "You have no right to run reports" }
    }

    @Test
    fun theUnitsReportActionOpensTheReportsTabWithThatUnit() {
        val activity = openReports()
        // The clock moves one second past the earlier tab tap, so the menu's click debounce does
        // not drop this tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(0).performClick()
        idle()
        // A null itemName view means the reports screen has left the hierarchy after switching to
        // the first tab.
        assertEquals(null, activity.findViewById<View>(R.id.itemName))

        (activity.router.backstack.first().controller as RootController).showReports(103)

        waitUntil { activity.text(R.id.itemName) == "Car 03" }
        // The programmatic switch also marks the Reports entry as selected in the bar.
        assertTrue(activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(2).isSelected)
    }
}
