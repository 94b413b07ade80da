/*
 * Stores the unit id and the new name through params, then hands both to ItemRepository when run
 * is called, so params has to come first.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * Renames a unit on the server.
 */
class UpdateUnitName @Inject constructor(private val itemRepository: ItemRepository) : UseCase<Unit>() {

    /**
     * Until params is called these hold 0 and an empty name, which run would pass on as they are.
     */
    private var unitId = 0L
    private var name = ""

    fun params(unitId: Long, name: String) = apply {
        this.unitId = unitId
        this.name = name
    }

    override fun run() = itemRepository.updateUnitName(unitId, name)
}
