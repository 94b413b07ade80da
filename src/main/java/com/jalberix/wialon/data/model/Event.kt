/*
 * Describes a single timed event as an open class where every constructor parameter except type is
 * optional, so callers set only the fields that matter for that kind of event. Events can nest
 * through childEvents. The companion object holds the integer codes that the type field is
 * compared against.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.Point

/**
 * The timeDiff parameter defaults to 0, while the other optional parameters default to null or
 * false.
 */
open class Event(
    var type: Int?,
    val id: Long? = null,
    val from: Point? = null,
    val to: Point? = null,
    val maxSpeed: Int? = null,
    val currSpeed: Int? = null,
    val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    val distance: Int? = null,
    val distanceWithMetrics: String? = null,
    val odometer: Int? = null,
    val course: Int? = null,
    val altitude: Int? = null,
    var formattedValue: String? = null,
    val timeDiff: Long? = 0,
    val latDiff: Double? = null,
    val lonDiff: Double? = null,
    val track: String? = null,
    val maxSpeedWithMetrics: String? = null,
    val limitWithMetrics: String? = null,
    var limit: Int? = null,
    var startedThisDay: Boolean? = null,
    var finishedThisDay: Boolean? = null,
    var childEvents: List<Event>? = null,
    var fuelInitialValue: Double? = null,
    var fuelFinalValue: Double? = null,
    var fuelConsumption: Double? = null,
    val sumFillings: Double? = null,
    val filled: Double? = null,
    var ignitionDuration: Long? = null,
    var sensorId: Long? = null,
    var sensorName: String? = null,
    var noTripsFurther: Boolean = false,
    var firstAfterNothing: Boolean = false,
    var ignitionTotals: List<Triple<Long, String, Long>>? = null,
    var text: String? = null,
    var triggerType: TriggerType? = null
) {
    /**
     * The codes are plain Int vals, not an enum. They use -1 and 0 to 10 except 4, so any new code
     * must not repeat one of these values.
     */
    companion object {
        val STATE_PARKING: Int = 0
        val STATE_TRIP: Int = 1
        val STATE_LLS: Int = 2
        val STATE_THEFT: Int = 3
        val STATE_TOTAL: Int = -1
        val STATE_TOTAL_IGNITION: Int = 8
        val STATE_SPEEDING: Int = 5
        val FUEL_CONSUMPTION: Int = 6
        val STATE_IGNITION: Int = 7
        val STATE_REGISTERED_EVENT: Int = 9
        val STATE_TOTAL_REGISTERED_EVENT: Int = 10
    }
}
