/*
 * Tests the unit info screen opened from the units list. It checks which sections show, that a
 * section expands, that a value is copied, that the info tooltip appears, that a hidden section
 * leaves the open screen, and how server changes refresh it. The rows are TitleSubtitleViews read
 * by their first TextView. A header title starts with ▸ when collapsed and ▾ when expanded. Server
 * data is changed under a lock, and the main looper is idled for LISTEN_PERIOD_MS so the next poll
 * brings the change.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter
import com.jalberix.wialon.presentation.main.units.unitNames
import com.jalberix.wialon.presentation.main.units.unitRows
import com.jalberix.wialon.presentation.main.units.unitsScreen
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitInfoTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    private fun MainActivity.rows(): List<TitleSubtitleView> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // AT_MOST 4000 lets the list take the height of its content, so every row within 4000 px
        // is laid out and returned. Each child is cast to TitleSubtitleView, so any other row type
        // fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) as TitleSubtitleView }
    }

    private fun TitleSubtitleView.title() = (getChildAt(0) as android.widget.TextView).text.toString()

    private fun MainActivity.titles() = rows().map { it.title() }

    @Test
    fun theInfoShowsTheVisibleSectionsOpensOneAndCopiesAValue() {
        val activity = unitsScreen(server)
        // Row 1 is Truck 01, the server's first unit (units[0]), whose params are edited further
        // down.
        activity.unitRows()[1].performClick()
        waitUntil { activity.topController() is UnitInfoController && activity.titles().any { it.endsWith("Sensors") } }

        // Each section shows as a collapsed header, followed by the top-level Altitude and
        // Satellites rows.
        assertEquals(listOf("▸ Custom fields", "▸ Sensors", "▸ Profile", "▸ Hardware", "▸ Counters", "▸ Message parameters",
            "▸ Trailers", "▸ Drivers", "Altitude", "Satellites"), activity.titles())

        activity.rows().first { it.title() == "▸ Counters" }.performClick()
        // Expanding Counters turns its header to ▾ and inserts its three value rows at indexes 5
        // to 7.
        assertEquals(listOf("▾ Counters", "125400 km", "3120 h", "20480 KB"), activity.titles().subList(4, 8))

        // A click on a value row copies its title to the clipboard.
        activity.rows().first { it.title() == "125400 km" }.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("125400 km", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The tooltip over the info-sections row shows once: closing it is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The 300 ms idle lets the delayed tooltip appear. The flag is saved asynchronously, hence
        // waitUntil.
        val tooltip = shadowOf(activity.application).latestPopupWindow
        assertTrue(tooltip.isShowing)
        tooltip.dismiss()
        waitUntil { activity.component.sessionRepository.isInfoTooltipShown }

        // A change of the unit on the server refreshes its sensors.
        synchronized(server.data) { server.list("units")[0].getAsJsonObject("params").addProperty("fuel", "50.5") }
        // After the poll the Sensors section is still collapsed, so it is opened before the new
        // fuel value "50.5" can show as "50.5 l".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnitsListPresenter.LISTEN_PERIOD_MS))
        activity.rows().first { it.title() == "▸ Sensors" }.performClick()
        waitUntil { activity.titles().contains("50.5 l") }
    }

    @Test
    fun aSectionHiddenOnTheInfoSectionsScreenLeavesTheOpenInfo() {
        val activity = unitsScreen(server)
        activity.unitRows()[1].performClick()
        waitUntil { activity.topController() is UnitInfoController && activity.titles().any { it.endsWith("Sensors") } }

        // Sensors is switched off on the info-sections screen, then back returns to the info that
        // is still open.
        activity.findViewById<View>(R.id.sectionSettings).performClick()
        waitUntil { activity.topController() is InfoSectionController && activity.findViewById<View>(R.id.sectionsList) != null }
        waitUntil { (activity.findViewById<android.view.ViewGroup>(R.id.sectionsList)).childCount > 0 }
        val switches = activity.findViewById<android.view.ViewGroup>(R.id.sectionsList)
        (0 until switches.childCount).map { switches.getChildAt(it) as SwitchCompat }.first { it.text == "Sensors" }.performClick()
        activity.onBackPressed()

        waitUntil { activity.topController() is UnitInfoController && activity.titles().none { it.endsWith("Sensors") } }
        // Ten titles were shown before, minus the Sensors header, gives 9.
        assertEquals(9, activity.titles().size)
    }

    @Test
    fun aRefreshShowsTheSectionsAFreshLoadShows() {
        val activity = unitsScreen(server)
        // Van 02 has no profile fields and no sensors
        activity.unitRows()[activity.unitNames().indexOf("Van 02")].performClick()
        waitUntil { activity.topController() is UnitInfoController && activity.titles().contains("▸ Counters") }
        activity.rows().first { it.title() == "▸ Counters" }.performClick()
        val loaded = activity.titles()
        assertTrue(loaded.none { it.endsWith("Profile") || it.endsWith("Sensors") })

        // The changed mileage alters the rows of the expanded Counters section, so the titles
        // differ once the poll brings it.
        synchronized(server.data) { server.list("units")[1].getAsJsonObject("counters").addProperty("mileage", 9000) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnitsListPresenter.LISTEN_PERIOD_MS))
        waitUntil { activity.titles() != loaded }
        // The same count means the refresh added no section that a fresh load hides, such as
        // Profile or Sensors, and kept Counters expanded.
        assertEquals(loaded.size, activity.titles().size)
    }
}
