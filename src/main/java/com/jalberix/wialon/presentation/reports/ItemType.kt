package com.jalberix.wialon.presentation.reports

/**
 * The kind of item a report template runs over, with the server's name for it.
 */
enum class ItemType(val type: String) {
    UNITS("avl_unit"),
    GROUPS("avl_unit_group"),
    GEOFENCES("avl_geozone"),
    GEOFENCES_GROUPS("avl_geozones_group")
}
