/*
 * Part of the fleet-server stand-in (FleetServer.kt): the video service's files of units (the data's
 * "videoFiles"), newest first; deleting removes them from the data.
 */
package stubs

import com.google.gson.JsonArray

fun FleetServer.videoServices(): Map<String, Service> = mapOf(
    "video/list_files" to { params, _ ->
        JsonArray().apply {
            list("videoFiles").filter { it["unitId"].asLong == params["unitId"].asLong }
                .sortedByDescending { it["time"].asLong }.forEach { add(it) }
        }
    },
    "video/delete_files" to { params, _ ->
        val ids = params.getAsJsonArray("ids").map { it.asString }.toSet()
        val files = data.getAsJsonArray("videoFiles")
        files.removeAll { it.asJsonObject["unitId"].asLong == params["unitId"].asLong && it.asJsonObject["id"].asString in ids }
        JsonArray()
    }
)
