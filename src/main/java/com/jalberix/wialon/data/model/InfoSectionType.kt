package com.jalberix.wialon.data.model

/**
 * The sections of the unit info screen, by the type names the settings keep them under.
 */
enum class InfoSectionType(val type: String) {
    CUSTOM_FIELDS("custom_fields"),
    SENSORS("sensors"),
    PROFILE("profile"),
    HARDWARE("hardware"),
    COUNTERS("counters"),
    PARAMETERS("parameters"),
    TRAILERS("trailers"),
    DRIVERS("drivers"),
    ALTITUDE("altitude"),
    SATELLITES("satellites");

    companion object {
        fun fromString(type: String): InfoSectionType? = values().firstOrNull { it.type == type }
    }
}
