/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of notification templates and messages.
 * Messages ("notificationMessages" in the data) belong to an account (userId), are named after the
 * template that sent them and are kept with their read marks; removing one deletes it from the data.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun FleetServer.notificationServices(): Map<String, Service> = mapOf(
    // {name?, before?, after?, count?}: the account's messages newest first, with their unit's name
    "notification/messages" to { params, account ->
        val before = params["before"]?.asLong ?: Long.MAX_VALUE
        val after = params["after"]?.asLong ?: Long.MIN_VALUE
        val messages = messages(account!!, params["name"]?.asString ?: "")
            .filter { it["time"].asLong in (after + 1) until before }
            .sortedByDescending { it["time"].asLong }
            .take(params["count"]?.asInt ?: Int.MAX_VALUE)
        JsonArray().apply {
            messages.forEach { message ->
                val unit = list("units").firstOrNull { it["id"] == message["unitId"] }
                add(message.deepCopy().apply { unit?.let { add("unitName", it["name"]) } })
            }
        }
    },
    // {unread?}: the distinct names of the account's messages (of the unread ones only)
    "notification/names" to { params, account ->
        JsonArray().apply {
            messages(account!!, "").filter { params["unread"]?.asBoolean != true || !it["read"].asBoolean }
                .map { it["name"].asString }.distinct().forEach { add(it) }
        }
    },
    // {name}: marks the messages of that name (all for "") read
    "notification/read" to { params, account ->
        messages(account!!, params["name"]?.asString ?: "").forEach { it.addProperty("read", true) }
        JsonObject()
    },
    // {all} | {name} | {ids: [[time, unitId]…]} removes those; with except: true all of that name
    // (all for "") but the ids
    "notification/remove" to { params, account ->
        val ids = params.getAsJsonArray("ids")?.map { it.asJsonArray[0].asLong to it.asJsonArray[1].asLong }
        val name = params["name"]?.asString ?: ""
        val removed = if (params["except"]?.asBoolean == true) {
            messages(account!!, name).filter { (it["time"].asLong to it["unitId"].asLong) !in ids.orEmpty() }
        } else {
            messages(account!!, "").filter {
                params["all"]?.asBoolean == true || (name.isNotEmpty() && it["name"].asString == name) ||
                    (it["time"].asLong to it["unitId"].asLong) in ids.orEmpty()
            }
        }
        data.getAsJsonArray("notificationMessages").apply { removed.forEach { remove(it) } }
        JsonObject()
    },
    // the templates of the account's resources
    "notification/templates" to { _, account ->
        JsonArray().apply { list("notificationTemplates").filter { it["resourceId"].asLong in account!!.ids("resources") }.forEach { add(it) } }
    },
    // {callMode: create | update | delete | enable, id, resourceId, name, text, type, params, units,
    // actions, enabled}: needs the resource's right to manage notifications
    "notification/update_template" to { params, account ->
        val resourceId = params["resourceId"].asLong
        val resource = list("resources").firstOrNull { it["id"].asLong == resourceId && resourceId in account!!.ids("resources") }
        if (resource == null || resource["accessLevel"].asLong and ACCESS_MANAGE_NOTIFICATIONS == 0L) {
            throw FleetServer.Error("ACCESS_DENIED", "No right to manage notifications")
        }
        val templates = data.getAsJsonArray("notificationTemplates")
        val template = list("notificationTemplates").firstOrNull { it["id"] == params["id"] && it["resourceId"].asLong == resourceId }
        when (params["callMode"].asString) {
            "create" -> JsonObject().apply {
                addProperty("id", (templates.maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
                addProperty("flags", 0)
                listOf("resourceId", "name", "text", "type", "params", "units", "actions").forEach { add(it, params[it]) }
                templates.add(this)
            }
            "update" -> template!!.apply { listOf("name", "text", "params", "units").forEach { add(it, params[it]) } }
            "delete" -> template!!.also { templates.remove(it) }
            else -> template!!.apply {
                addProperty("flags", if (params["enabled"].asBoolean) this["flags"].asInt and 0x02.inv() else this["flags"].asInt or 0x02)
            }
        }
    },
    // the units and the groups of units (with their units' ids)
    "notification/units_and_groups" to { _, _ ->
        JsonArray().apply {
            list("units").forEach { unit -> add(JsonObject().apply { add("id", unit["id"]); add("name", unit["name"]) }) }
            list("unitGroups").forEach { add(it) }
        }
    },
    // {unitIds}: the distinct parameter names in the units' last messages
    "notification/parameter_names" to { params, _ ->
        val unitIds = params.getAsJsonArray("unitIds").map { it.asLong }
        JsonArray().apply {
            list("lastMessageParams").filter { it["unitId"].asLong in unitIds }
                .flatMap { it.getAsJsonObject("params").keySet() }.distinct().forEach { add(it) }
        }
    }
)

/** The resource access right to create, edit and delete notification templates. */
private const val ACCESS_MANAGE_NOTIFICATIONS = 0x100000L

/** The account's messages, of one name ("" for all). */
private fun FleetServer.messages(account: JsonObject, name: String): List<JsonObject> =
    list("notificationMessages").filter {
        it["userId"].asLong == account["id"].asLong && (name.isEmpty() || it["name"].asString == name)
    }
