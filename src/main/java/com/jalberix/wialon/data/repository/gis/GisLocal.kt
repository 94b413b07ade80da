/*
 * Caches address names in memory for the life of the process. It uses a concurrent map keyed by
 * rounded coordinates, so lookups for nearby points find the same name.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToLong

/**
 * The addresses found so far, by point; points within about 10 m share one.
 */
@Singleton
class GisLocal @Inject constructor() {

    private val addresses = ConcurrentHashMap<Pair<Long, Long>, String>()

    fun resolveAddress(latitude: Double, longitude: Double): String? = addresses[key(latitude, longitude)]

    fun insertAddress(address: AddressData) {
        addresses[key(address.latitude, address.longitude)] = address.name
    }

    /**
     * Each coordinate is scaled by 10000 and rounded. For example, 55.75581 gives 557558.1, which
     * rounds to 557558, and 55.75584 gives 557558.4, which also rounds to 557558, so both points
     * share one entry.
     */
    private fun key(latitude: Double, longitude: Double) = (latitude * 10000).roundToLong() to (longitude * 10000).roundToLong()
}
