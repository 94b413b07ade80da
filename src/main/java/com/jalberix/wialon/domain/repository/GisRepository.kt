package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position

interface GisRepository {
    /** The cached address of the position; on a miss it throws and a lookup ends in ADDRESS_UPDATE. */
    fun getAddress(position: Position): List<Address>

    fun resolveAddress(latitude: Double, longitude: Double): String
}
