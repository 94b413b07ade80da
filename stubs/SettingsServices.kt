/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of the user's settings and registered mobile apps.
 * The apps registered for pushes are the account's "mobileApps" ({id, name, token}).
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun FleetServer.settingsServices(): Map<String, Service> = mapOf(
    "user/get_mobile_apps" to { _, account -> mobileApps(account!!) },
    "user/register_mobile_app" to { params, account ->
        val apps = mobileApps(account!!)
        val app = JsonObject().apply {
            addProperty("id", (apps.maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
            add("name", params["name"])
            add("token", params["token"])
        }
        apps.add(app)
        app
    },
    "user/update_mobile_app" to { params, account ->
        val app = app(account!!, params)
        app.add("token", params["token"])
        app
    },
    "user/unregister_mobile_app" to { params, account ->
        mobileApps(account!!).remove(app(account, params))
        JsonObject()
    }
)

private fun mobileApps(account: JsonObject): JsonArray =
    account.getAsJsonArray("mobileApps") ?: JsonArray().also { account.add("mobileApps", it) }

private fun app(account: JsonObject, params: JsonObject): JsonObject =
    mobileApps(account).map { it.asJsonObject }.firstOrNull { it["id"].asLong == params["id"].asLong }
        ?: throw FleetServer.Error("NOT_FOUND", "No such mobile app")
