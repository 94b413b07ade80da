/*
 * Gets the parameter names found in the last messages of the units set by params; without a params
 * call the id list stays empty and is passed on as such.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class GetUnitParameterNames @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<String>>() {

    private var unitIds: List<Long> = emptyList()

    fun params(unitIds: List<Long>) = apply { this.unitIds = unitIds }

    override fun run() = repository.getParameterNames(unitIds)
}
