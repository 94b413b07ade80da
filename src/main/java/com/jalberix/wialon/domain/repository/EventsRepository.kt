package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitEvent

interface EventsRepository {
    /** Loads the unit's sensors once, or again when reload is set. */
    fun initUnitEvents(unitId: Long, reload: Boolean)

    /** The unit's sensors with their values in its last message. */
    fun getSensorsEvents(unitId: Long): List<UnitEvent>
}
