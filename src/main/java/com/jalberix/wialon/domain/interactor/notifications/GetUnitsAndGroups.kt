/*
 * Gives the units and unit groups from NotificationsRepository as one UnitOrGroup list, with no
 * parameters and no changes.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.UnitOrGroup
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class GetUnitsAndGroups @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<UnitOrGroup>>() {

    override fun run() = repository.getUnitsAndGroups()
}
