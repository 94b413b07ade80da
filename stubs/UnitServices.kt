/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of units, their info, renames and addresses.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.math.abs

fun FleetServer.unitServices(): Map<String, Service> = mapOf(
    "unit/list" to { _, account -> JsonArray().apply { units(account!!).forEach { add(it) } } },
    "unit/get" to { params, account -> unit(params, account!!) },
    "unit/sensors" to { params, account -> unit(params, account!!).getAsJsonArray("sensors") ?: JsonArray() },
    "unit/hardware_type" to { params, _ ->
        list("hardwareTypes").firstOrNull { it["id"].asLong == params["id"].asLong }
            ?: throw FleetServer.Error("NOT_FOUND", "No such hardware type")
    },
    "unit/update_name" to { params, account -> rename(unit(params, account!!), params["name"].asString, account) },
    // Changes whenever a unit of the account's list changes.
    "unit/revision" to { _, account ->
        JsonObject().apply { addProperty("revision", units(account!!).toString().hashCode().toLong()) }
    },
    // The name of the place nearest to each point, within about 500 m, else "".
    "gis/get_locations" to { params, _ ->
        JsonArray().apply {
            params.getAsJsonArray("coords").map { it.asJsonObject }.forEach { point ->
                val place = list("places").firstOrNull {
                    abs(it["lat"].asDouble - point["lat"].asDouble) < 0.005 && abs(it["lon"].asDouble - point["lon"].asDouble) < 0.005
                }
                add(place?.get("name")?.asString ?: "")
            }
        }
    }
)

/** The units of the account's monitoring list; all units when that list is empty and the account says so. */
private fun FleetServer.units(account: JsonObject): List<JsonObject> {
    val property = account.getAsJsonObject("property")
    val ids = JsonParser.parseString(property["monitoringUnits"].asString).asJsonArray.map { it.asLong }
    val all = list("units")
    return if (ids.isEmpty() && property["addUnitsIfEmpty"].asBoolean) all else all.filter { it["id"].asLong in ids }
}

private fun FleetServer.unit(params: JsonObject, account: JsonObject): JsonObject =
    units(account).firstOrNull { it["id"].asLong == params["id"].asLong } ?: throw FleetServer.Error("NOT_FOUND", "No such unit")

/** Needs the rename right (0x10) on the unit and a name of 4 to 50 characters. */
private fun rename(unit: JsonObject, name: String, account: JsonObject): JsonObject {
    val accessLevel = unit["accessLevel"]?.asLong ?: account["accessLevel"].asLong
    if (accessLevel and 0x10L == 0L) throw FleetServer.Error("ACCESS_DENIED", "No right to rename the unit")
    if (name.trim().length !in 4..50) throw FleetServer.Error("INVALID_NAME", "A name has 4 to 50 characters")
    unit.addProperty("name", name)
    return unit
}
