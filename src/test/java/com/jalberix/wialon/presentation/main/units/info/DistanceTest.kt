/*
 * Tests how unit info formats distances. A mileage counter is converted from the unit's measure
 * system into the user's and labelled in the user's system. An altitude is shown in metres for
 * systems 0 and 3 and in feet for systems 1 and 2. The mileage formatter is reached by reflection
 * on UnitInfoController, while distanceFormat is called directly.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.res.Resources
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.distanceFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DistanceTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun mileage(counter: Long?, unitSystem: Int?, userSystem: Int?): String {
        val unit = UnitModel(1, "Unit", UnitState.NO_DATA, null, null, unitSystem, userSystem, false, false,
            counter, 0, 0, "", "", null, null, null, null, null, null)
        // getFormattedDistance is looked up as a declared method with its access check turned off.
        // The controller needs only its constructor arguments to run it.
        val method = UnitInfoController::class.java.getDeclaredMethod("getFormattedDistance", UnitModel::class.java, Resources::class.java)
        method.isAccessible = true
        return method.invoke(UnitInfoController(1, "Unit"), unit, context.resources) as String
    }

    @Test
    fun theMileageIsConvertedToTheUsersMeasureSystemAndLabeledByIt() {
        // Worked values: with unit system 1 and user system 0, 100 mi × 1.609 = 160.9, shown as
        // "161 km". With 0 and 1, 100 km ÷ 1.609 = 62.1, shown as "62 mi". Systems 2 and 3 give
        // the same results as 1 and 0. A null counter gives "0 km".
        assertEquals("125400 km", mileage(125400, 0, 0))
        assertEquals("161 km", mileage(100, 1, 0))
        assertEquals("161 km", mileage(100, 2, 3))
        assertEquals("62 mi", mileage(100, 0, 1))
        assertEquals("62 mi", mileage(100, 3, 2))
        assertEquals("100 mi", mileage(100, 1, 2))
        assertEquals("0 km", mileage(null, 0, 0))
        assertEquals("100 mi", mileage(100, 0, null))
    }

    @Test
    fun anAltitudeIsInMetersForMetricSystemsElseInFeet() {
        // 34 m × 3.281 = 111.5, shown as "112 ft".
        assertEquals("34 m", distanceFormat(0, 34, context))
        assertEquals("34 m", distanceFormat(3, 34, context))
        assertEquals("112 ft", distanceFormat(1, 34, context))
        assertEquals("112 ft", distanceFormat(2, 34, context))
    }
}
