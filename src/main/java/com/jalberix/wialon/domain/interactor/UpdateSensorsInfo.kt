/*
 * Reads a unit's sensors with their formatted current values from EventsRepository, off the main
 * thread.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

/**
 * The unit's sensors with their current values.
 */
class UpdateSensorsInfo @Inject constructor(private val eventsRepository: EventsRepository) :
    UseCase<List<UnitEvent>>() {

    /**
     * Stays 0 until params sets it, so call params before execute.
     */
    private var unitId = 0L

    fun params(unitId: Long) = apply { this.unitId = unitId }

    override fun run(): List<UnitEvent> = eventsRepository.getSensorsEvents(unitId)
}
