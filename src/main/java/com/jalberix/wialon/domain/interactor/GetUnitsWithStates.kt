/*
 * Gets the units ItemRepository returns, each paired with its UnitState, in the repository's
 * order, off the main thread.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.UnitItem
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetUnitsWithStates @Inject constructor(private val itemRepository: ItemRepository) :
    UseCase<List<Pair<UnitItem, UnitState>>>() {

    override fun run(): List<Pair<UnitItem, UnitState>> = itemRepository.getUnitsWithStates()
}
