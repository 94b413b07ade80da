/*
 * Gets one unit by id from ItemRepository, paired with its moving, parked or no-data state.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.UnitItem
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetUnitWithState @Inject constructor(private val itemRepository: ItemRepository) :
    UseCase<Pair<UnitItem, UnitState>>() {

    /**
     * Stays 0 until params is called; the instance keeps the last id across executions.
     */
    private var unitId = 0L

    fun params(unitId: Long) = apply { this.unitId = unitId }

    override fun run(): Pair<UnitItem, UnitState> = itemRepository.getUnitWithState(unitId)
}
