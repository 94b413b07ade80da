/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of report templates and their runs,
 * and of the geofences (zones) that reports and notifications name. A run is computed at once from
 * the data's unit messages ("messages") over the chosen item and interval; its result, a text table,
 * is kept on the account until the next run and served as a file.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.SimpleTimeZone
import kotlin.math.cos
import kotlin.math.hypot

/** The bit of a resource's access level that allows running its reports. */
private const val RUN_REPORTS = 1L shl 26
private const val LAST_REPORT = "lastReport"

fun FleetServer.reportServices(): Map<String, Service> = mapOf(
    "resource/get_zones" to { _, account -> ofResources("geoFences", account!!) },
    "resource/get_zone_groups" to { _, account -> ofResources("geoFenceGroups", account!!) },
    "report/get_templates" to { _, account -> ofResources("reportTemplates", account!!) },
    "report/get_items" to { _, _ ->
        JsonObject().apply {
            add("units", JsonArray().apply {
                list("units").forEach { unit -> add(JsonObject().apply { add("id", unit["id"]); add("name", unit["name"]) }) }
            })
            add("groups", JsonArray().apply { list("unitGroups").forEach { add(it) } })
        }
    },
    "report/exec_report" to { params, account -> execReport(params, account!!) },
    "report/get_report_status" to { _, account ->
        JsonObject().apply { addProperty("status", if (account!!.has(LAST_REPORT)) "ready" else "none") }
    },
    "report/export_result" to { _, account ->
        account!![LAST_REPORT] ?: throw FleetServer.Error("NO_REPORT", "No report has been run")
    }
)

/** The objects of one top-level array that belong to the account's resources. */
private fun FleetServer.ofResources(name: String, account: JsonObject) = JsonArray().apply {
    list(name).filter { it["resourceId"].asLong in account.ids("resources") }.forEach { add(it) }
}

private fun FleetServer.execReport(params: JsonObject, account: JsonObject): JsonElement {
    account.remove(LAST_REPORT)
    val resourceId = params["resourceId"].asLong
    val resource = list("resources").firstOrNull { it["id"].asLong == resourceId && resourceId in account.ids("resources") }
        ?: throw FleetServer.Error("NOT_FOUND", "No such resource")
    if (resource["accessLevel"].asLong and RUN_REPORTS == 0L) throw FleetServer.Error("ACCESS_DENIED", "No right to run reports")
    val template = list("reportTemplates").firstOrNull { it["resourceId"].asLong == resourceId && it["id"].asLong == params["templateId"].asLong }
        ?: throw FleetServer.Error("NOT_FOUND", "No such template")
    val itemId = params["itemId"].asLong
    val zoneResourceId = params["itemResourceId"]?.takeUnless { it.isJsonNull }?.asLong
    fun zonesOf(ids: Set<Long>) = list("geoFences").filter { it["resourceId"].asLong == zoneResourceId && it["id"].asLong in ids }
    // A geofence item stands for the messages inside its zones, a group for its units, a unit for itself.
    val zones = when (template["itemType"].asString) {
        "avl_geozone" -> zonesOf(setOf(itemId))
        "avl_geozones_group" -> zonesOf(list("geoFenceGroups")
            .firstOrNull { it["resourceId"].asLong == zoneResourceId && it["id"].asLong == itemId }?.ids("zones") ?: emptySet())
        else -> null
    }
    val unitIds = list("unitGroups").firstOrNull { it["id"].asLong == itemId }?.ids("units") ?: setOf(itemId)
    val range = params["from"].asLong..params["to"].asLong
    val messages = list("messages").filter { message ->
        message["time"].asLong in range &&
                (zones?.any { inside(message, it) } ?: (message["unitId"].asLong in unitIds))
    }.sortedBy { it["time"].asLong }
    val names = list("units").associate { it["id"].asLong to it["name"].asString }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    format.timeZone = SimpleTimeZone((account["timeZone"]?.asInt ?: 0) * 1000, "user")
    fun time(message: JsonObject) = format.format(message["time"].asLong * 1000)
    val isTrips = template["kind"].asString == "trips"
    val header = if (isTrips) listOf("Unit", "Start", "End", "Max speed") else listOf("Unit", "Time", "Speed", "Latitude", "Longitude")
    val rows = if (isTrips) trips(messages).map { trip ->
        listOf(names[trip[0]["unitId"].asLong] ?: "", time(trip.first()), time(trip.last()), "${trip.maxOf { it["speed"].asInt }} km/h")
    } else messages.map {
        listOf(names[it["unitId"].asLong] ?: "", time(it), "${it["speed"].asInt} km/h", it["lat"].asString, it["lon"].asString)
    }
    if (rows.isEmpty()) throw FleetServer.Error("NO_DATA", "No data for the interval")
    val widths = header.indices.map { column -> (rows + listOf(header)).maxOf { it[column].length } }
    fun line(cells: List<String>) = cells.mapIndexed { column, cell -> cell.padEnd(widths[column]) }.joinToString(" | ").trimEnd()
    val text = listOf("${template["name"].asString}: ${params["name"].asString}",
        "${format.format(range.first * 1000)} - ${format.format(range.last * 1000)}, ${params["orientation"].asString}", "",
        line(header), widths.joinToString("-+-") { "-".repeat(it) }).plus(rows.map { line(it) }).joinToString("\n")
    account.add(LAST_REPORT, JsonObject().apply {
        addProperty("fileName", "report.txt")
        addProperty("content", text)
    })
    return JsonObject()
}

/** Each unit's runs of messages in motion. */
private fun trips(messages: List<JsonObject>): List<List<JsonObject>> = messages.groupBy { it["unitId"].asLong }.values.flatMap { unitMessages ->
    val trips = mutableListOf<MutableList<JsonObject>>()
    var moving = false
    unitMessages.forEach { message ->
        val isMoving = message["speed"].asInt > 0
        if (isMoving && !moving) trips.add(mutableListOf())
        if (isMoving) trips.last().add(message)
        moving = isMoving
    }
    trips
}

/** Whether a message lies within a round zone (lat, lon, radius in metres). */
private fun inside(message: JsonObject, zone: JsonObject): Boolean {
    val lat = zone["lat"].asDouble
    val dx = (message["lon"].asDouble - zone["lon"].asDouble) * 111_320 * cos(Math.toRadians(lat))
    val dy = (message["lat"].asDouble - lat) * 110_540
    return hypot(dx, dy) <= zone["radius"].asDouble
}
