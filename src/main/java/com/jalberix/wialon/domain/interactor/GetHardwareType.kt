/*
 * Looks up a tracker type's name by hardware id through ItemRepository, off the main thread.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * The name of a unit's hardware (tracker) type.
 */
class GetHardwareType @Inject constructor(private val itemRepository: ItemRepository) : UseCase<String>() {

    /**
     * Stays 0 until params sets it, so call params before execute.
     */
    private var hardwareId = 0L

    fun params(hardwareId: Long) = apply { this.hardwareId = hardwareId }

    override fun run(): String = itemRepository.getHardwareType(hardwareId)
}
