package com.jalberix.wialon.domain.entities

import java.io.Serializable

/**
 * A unit's last position; time in seconds, altitude in meters, speed in km/h.
 */
data class Position(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val speed: Int = 0,
    val course: Int = 0,
    val satellitesCount: Int = 0,
    val time: Long = 0
) : Serializable
