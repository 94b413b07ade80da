/*
 * Reads units and their states from the server and tracks whether the unit list has changed.
 * getUnitsWithStates and isUnitsChanged share lastRevision. The first records the server's
 * revision with each full load, and the second compares against it and then stores the newest.
 * toUnitWithState converts one unit's JSON into a UnitItem and UnitState. It fills gaps with the
 * user's access level and measure system from the session.
 */
package com.jalberix.wialon.data.repository.unit

import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitItem
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's units from the server. The server sends the units of the user's monitoring list.
 */
@Singleton
class ItemRepositoryImpl @Inject constructor(
    private val api: WialonApi,
    private val session: SessionLocal,
    private val eventObservable: EventObservable
) : ItemRepository {

    /**
     * Null until the first revision read, which makes the first isUnitsChanged report no change.
     */
    private var lastRevision: Long? = null

    /** Learns the server's revision of the units too, which isUnitsChanged compares with. */
    override fun getUnitsWithStates(): List<Pair<UnitItem, UnitState>> {
        // Read before the list, so a change landing between the two requests is reported by the
        // next isUnitsChanged, costing at most one extra reload rather than a missed change.
        lastRevision = revision()
        return api.call("unit/list").asJsonArray.map { it.asJsonObject.toUnitWithState() }
    }

    override fun getUnitWithState(unitId: Long): Pair<UnitItem, UnitState> =
        api.call("unit/get", idParams(unitId)).asJsonObject.toUnitWithState()

    override fun getHardwareType(hardwareId: Long): String =
        api.call("unit/hardware_type", idParams(hardwareId)).asJsonObject["name"].asString

    override fun updateUnitName(unitId: Long, name: String) {
        api.call("unit/update_name", idParams(unitId).apply { addProperty("name", name) })
        // Sent only after the rename call returns; a failed call throws before it.
        eventObservable.notify(Event.UNIT_UPDATE)
    }

    override fun isUnitsChanged(): Boolean {
        val revision = revision()
        // Example: stored 5 and server 6 give true and store 6; the next call with 6 gives false.
        val isChanged = lastRevision != null && lastRevision != revision
        lastRevision = revision
        return isChanged
    }

    private fun revision(): Long = api.call("unit/revision").asJsonObject["revision"].asLong

    private fun idParams(id: Long) = JsonObject().apply { addProperty("id", id) }

    private fun JsonObject.toUnitWithState(): Pair<UnitItem, UnitState> {
        val position = getAsJsonObject("position")?.let {
            Position(it["lat"].asDouble, it["lon"].asDouble, it["alt"].asDouble, it["speed"].asInt,
                it["course"].asInt, it["satellites"].asInt, it["time"].asLong)
        }
        val counters = getAsJsonObject("counters")
        fun objects(name: String) = getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
        // Maps id to (name, value); a repeated id keeps its last entry.
        fun fields(name: String) = objects(name).associate { it["id"].asLong to (it["name"].asString to it["value"].asString) }
        // A unit without its own access level gets the user's, and a missing measure reads as 0.
        val unit = UnitItem(
            id = this["id"].asLong,
            name = this["name"].asString,
            hardware = this["hardware"]?.asLong,
            position = position,
            accessLevel = this["accessLevel"]?.asLong ?: session.userAccessLevel,
            measureSystem = this["measure"]?.asInt ?: 0,
            userMeasureSystem = session.measureUser,
            hasCommands = (getAsJsonArray("commands")?.size() ?: 0) > 0,
            hasReportTemplates = session.reportTemplates.any { it.itemType == "avl_unit" },
            mileage = counters?.get("mileage")?.asLong ?: 0,
            engineHours = counters?.get("engineHours")?.asLong ?: 0,
            gprsTraffic = counters?.get("gprs")?.asLong ?: 0,
            uniqueId = this["uid"]?.asString ?: "",
            phone = this["phone"]?.asString ?: "",
            customFields = fields("customFields"),
            adminFields = fields("adminFields"),
            profile = objects("profile").map { it["name"].asString to it["value"].asString },
            parameters = getAsJsonObject("params")?.entrySet()?.map { it.key to it.value.asString } ?: emptyList(),
            trailers = objects("trailers").map { it["name"].asString to it["id"].asLong },
            drivers = objects("drivers").map { it["name"].asString }
        )
        return unit to UnitState.of(position)
    }
}
