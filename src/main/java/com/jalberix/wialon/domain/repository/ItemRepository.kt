package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitItem
import com.jalberix.wialon.domain.entities.UnitState

interface ItemRepository {
    /** The units of the user's monitoring list with their states. */
    fun getUnitsWithStates(): List<Pair<UnitItem, UnitState>>

    fun getUnitWithState(unitId: Long): Pair<UnitItem, UnitState>

    /** The name of a hardware (tracker) type. */
    fun getHardwareType(hardwareId: Long): String

    fun updateUnitName(unitId: Long, name: String)

    /** Whether the units changed on the server since the last check. */
    fun isUnitsChanged(): Boolean
}
