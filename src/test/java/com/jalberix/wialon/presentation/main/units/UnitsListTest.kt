package com.jalberix.wialon.presentation.main.units

import android.widget.EditText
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

        assertEquals(listOf("Car 03", "Truck 01", "Van 02"), activity.unitNames())
        assertEquals(listOf("Parked", "Parked", "Moving, 54 km/h"), activity.unitRows().map { it.text(R.id.unitState) })

        activity.findViewById<EditText>(R.id.search).setText("VAN")
        waitUntil { activity.unitNames() == listOf("Van 02") }

        activity.unitRows()[0].performClick()
        waitUntil { activity.topController() is UnitInfoController }
    }

    @Test
    fun aChangeOnTheServerReachesTheList() {
        val activity = unitsScreen(server)

        synchronized(server.data) { server.list("units")[0].addProperty("name", "Truck 11") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnitsListPresenter.LISTEN_PERIOD_MS))

        waitUntil { activity.unitNames() == listOf("Car 03", "Truck 11", "Van 02") }
    }
}
