package com.jalberix.wialon.presentation.main.units

/**
 * A screen that shows one unit and can switch to another.
 */
interface UnitChangeable {
    fun changeUnit(unitId: Long, unitName: String)
}
