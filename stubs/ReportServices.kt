/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of report templates and their runs,
 * and of the geofences (zones) that reports and notifications name.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun FleetServer.reportServices(): Map<String, Service> = mapOf(
    "resource/get_zones" to { _, account -> ofResources("geoFences", account!!) },
    "resource/get_zone_groups" to { _, account -> ofResources("geoFenceGroups", account!!) }
)

/** The objects of one top-level array that belong to the account's resources. */
private fun FleetServer.ofResources(name: String, account: JsonObject) = JsonArray().apply {
    list(name).filter { it["resourceId"].asLong in account.ids("resources") }.forEach { add(it) }
}
