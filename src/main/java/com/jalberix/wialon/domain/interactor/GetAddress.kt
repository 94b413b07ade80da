package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject

/**
 * A position's address from the cache; a miss fails and its lookup ends in ADDRESS_UPDATE.
 */
class GetAddress @Inject constructor(private val gisRepository: GisRepository) : UseCase<List<Address>>() {

    private var position: Position? = null

    fun params(position: Position) = apply { this.position = position }

    override fun run(): List<Address> = gisRepository.getAddress(position!!)
}
