package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Prepares a unit's info: loads its sensors (again after a session restore) and gives the info
 * sections as the user set them.
 */
class UnitInfoInitialization @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<InfoSectionItem>>() {

    private var unitId = 0L
    private var afterSessionRestore = false

    fun params(unitId: Long, afterSessionRestore: Boolean) = apply {
        this.unitId = unitId
        this.afterSessionRestore = afterSessionRestore
    }

    override fun run(): List<InfoSectionItem> {
        eventsRepository.initUnitEvents(unitId, afterSessionRestore)
        return sessionRepository.infoSections
    }
}
