/*
 * Reads the stored info sections from SessionRepository: the same list SetInfoSections writes and
 * UnitInfoInitialization returns.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetInfoSections @Inject constructor(private val sessionRepository: SessionRepository) :
    UseCase<List<InfoSectionItem>>() {

    override fun run(): List<InfoSectionItem> = sessionRepository.infoSections
}
