/*
 * Tests the units list end to end over the sample server: the rows and their states, the search
 * filter, opening a unit, the report action, updates polled from the server and the batched
 * address lookup. The last test checks the adapter's filter alone, with no server. UnitsTesting.kt
 * supplies the sign-in helper and reads the rows.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.shadows.ShadowPopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnitsListTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theListShowsTheUnitsWithTheirStatesFiltersThemAndOpensOne() {
        val activity = unitsScreen(server)

        // The rows are sorted by name. Truck 01 is the server's first unit, as the rename in the
        // third test shows, yet Car 03 comes first.
        assertEquals(listOf("Car 03", "Truck 01", "Van 02"), activity.unitNames())
        assertEquals(listOf("Parked", "Parked", "Moving, 54 km/h"), activity.unitRows().map { it.text(R.id.unitState) })

        // "VAN" matches "Van 02", so the search ignores case. Filtering is asynchronous, hence the
        // wait.
        activity.findViewById<EditText>(R.id.search).setText("VAN")
        waitUntil { activity.unitNames() == listOf("Van 02") }

        activity.unitRows()[0].performClick()
        waitUntil { activity.topController() is UnitInfoController }
    }

    @Test
    fun theReportActionOpensTheReportsTabWithTheUnit() {
        val activity = unitsScreen(server)

        // A long click opens the unit's popup menu. Its click listener is called through the
        // Robolectric shadow, because the menu is never drawn.
        activity.unitRows()[0].performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.unitReport))

        // Car 03 was row 0, so the reports tab must show that unit as its chosen item.
        waitUntil { activity.findViewById<TextView>(R.id.itemName)?.text?.toString() == "Car 03" }
    }

    @Test
    fun aChangeOnTheServerReachesTheList() {
        val activity = unitsScreen(server)

        // The lock on server.data guards against the server thread reading the units while they
        // change. Idling the main looper for LISTEN_PERIOD_MS then runs the list's next poll.
        synchronized(server.data) { server.list("units")[0].addProperty("name", "Truck 11") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnitsListPresenter.LISTEN_PERIOD_MS))

        waitUntil { activity.unitNames() == listOf("Car 03", "Truck 11", "Van 02") }
    }

    @Test
    fun eachUnitsAddressArrivesAfterTheBatchedLookup() {
        val activity = unitsScreen(server)

        // The addresses fill in after the rows appear, in the same name order as the rows.
        waitUntil { activity.unitRows().map { it.text(R.id.unitAddress) } == listOf("Place de l'Hotel de Ville, Paris", "Alexanderplatz, Berlin", "Pariser Platz, Berlin") }
    }

    @Test
    fun theFilterMatchesAnyPartOfTheNameInAnyCaseAndHoldsOverAnUpdate() {
        // Only the id and the name matter to the filter; every other field gets a neutral value.
        fun unit(id: Long, name: String) = UnitModel(id, name, UnitState.NO_DATA, null, null, 0, 0, false, false,
            0, 0, 0, "", "", null, null, null, null, null, null)
        val adapter = UnitsListAdapter(RecyclerView(RuntimeEnvironment.getApplication()), object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, position: Int) {}
        })
        adapter.update(listOf(unit(1, "Truck 01"), unit(2, "Van 02")))

        // "CK 0" matches only "Truck 01". The update keeps the query, so the added "Truck 05" also
        // matches and the count becomes 2. "bus" matches nothing, and an empty query shows all
        // three.
        adapter.filter.filter("CK 0")
        waitUntil { adapter.itemCount == 1 && adapter.getItemId(0) == 1L }
        adapter.update(listOf(unit(1, "Truck 01"), unit(2, "Van 02"), unit(3, "Truck 05")))
        waitUntil { adapter.itemCount == 2 }
        adapter.filter.filter("bus")
        waitUntil { adapter.itemCount == 0 }
        adapter.filter.filter("")
        waitUntil { adapter.itemCount == 3 }
    }
}
