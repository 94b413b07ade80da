package com.jalberix.wialon.data.model

/**
 * A unit's position as the server sends it; time in seconds, altitude in meters, speed in km/h.
 */
data class PositionData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val address: String?
)
