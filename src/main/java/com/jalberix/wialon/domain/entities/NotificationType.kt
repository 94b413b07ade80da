/*
 * Lists the trigger kinds a notification template can have. Each kind is tied to the exact string
 * the server uses for it.
 */
package com.jalberix.wialon.domain.entities

/**
 * A notification template's trigger, with the type string the server names it by.
 */
enum class NotificationType(val type: String) {
    /**
     * Each string must stay spelled exactly as the server names the type; the constant names are
     * only for the app.
     */
    GEOFENCES("geofences"),
    PARAMETER_IN_MESSAGE("parameter_in_message"),
    SOS("sos"),
    SPEED("speed"),
    SPEED_GIS("speed_gis"),
    DIGITAL_INPUT("digital_input"),
    SENSOR_VALUE("sensor_value"),
    OUTAGE("outage"),
    SMS("sms"),
    INTERPOSITION("interposition"),
    ADDRESS("address"),
    MESSAGES_COUNTER("messages_counter"),
    FUEL_FILLING("fuel_filling"),
    FUEL_THEFT("fuel_theft"),
    ROUTE_CONTROL("route_control"),
    DRIVER("driver"),
    TRAILER("trailer"),
    TAG("tag"),
    TAG_ALARM("tag_alarm"),
    SERVICE_INTERVALS("service_intervals")
}
