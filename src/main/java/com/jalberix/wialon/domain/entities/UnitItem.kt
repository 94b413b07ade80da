package com.jalberix.wialon.domain.entities

/**
 * A unit (a vehicle with a tracker) as the server describes it to the user. Counters: mileage in
 * the unit's measure system, engine hours in hours, GPRS traffic in KB.
 */
data class UnitItem(
    val id: Long,
    val name: String,
    val hardware: Long?,
    val position: Position?,
    val accessLevel: Long,
    val measureSystem: Int,
    val userMeasureSystem: Int,
    val hasCommands: Boolean,
    val hasReportTemplates: Boolean,
    val mileage: Long,
    val engineHours: Long,
    val gprsTraffic: Long,
    val uniqueId: String,
    val phone: String,
    val customFields: Map<Long, Pair<String, String>>,
    val adminFields: Map<Long, Pair<String, String>>,
    val profile: List<Pair<String, String>>,
    val parameters: List<Pair<String, String>>,
    val trailers: List<Pair<String, Long>>,
    val drivers: List<String>
)

/**
 * What a unit is doing, as its last position tells.
 */
enum class UnitState {
    MOVING, PARKED, NO_DATA;

    companion object {
        fun of(position: Position?): UnitState = when {
            position == null -> NO_DATA
            position.speed > 0 -> MOVING
            else -> PARKED
        }
    }
}
