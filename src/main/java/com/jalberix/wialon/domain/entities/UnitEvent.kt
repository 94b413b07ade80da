package com.jalberix.wialon.domain.entities

/**
 * A sensor's value in a unit's last message, formatted with its measure.
 */
data class UnitEvent(val sensorId: Long, val sensorName: String, val formattedValue: String)
