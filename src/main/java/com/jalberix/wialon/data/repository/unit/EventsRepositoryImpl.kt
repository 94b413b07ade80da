/*
 * Turns a unit's sensors into UnitEvent values. initUnitEvents caches sensor definitions per unit
 * id in a concurrent map. getSensorsEvents fills that cache when needed, then fetches the unit's
 * current params and looks up each sensor's param key in them.
 */
package com.jalberix.wialon.data.repository.unit

import com.google.gson.JsonObject
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Units' sensor events: a unit's sensors (name, message parameter, measure) are loaded once, their
 * values come from the unit's last message each time.
 */
@Singleton
class EventsRepositoryImpl @Inject constructor(private val api: WialonApi) : EventsRepository {

    private val sensors = ConcurrentHashMap<Long, List<JsonObject>>()

    override fun initUnitEvents(unitId: Long, reload: Boolean) {
        // Loads on reload or on first use for this unit; otherwise the cached list stays.
        if (reload || !sensors.containsKey(unitId)) {
            sensors[unitId] = api.call("unit/sensors", idParams(unitId)).asJsonArray.map { it.asJsonObject }
        }
    }

    override fun getSensorsEvents(unitId: Long): List<UnitEvent> {
        initUnitEvents(unitId, false)
        val parameters = api.call("unit/get", idParams(unitId)).asJsonObject.getAsJsonObject("params") ?: JsonObject()
        return sensors[unitId].orEmpty().map {
            // A param missing from the answer shows as "-". The trim drops the trailing space when
            // there is no measure, so "12" with measure "km/h" gives "12 km/h", and without one
            // gives "12".
            val value = parameters[it["param"].asString]?.asString ?: "-"
            Event(
                type = null,
                sensorId = it["id"].asLong,
                sensorName = it["name"].asString,
                formattedValue = "$value ${it["measure"]?.asString.orEmpty()}".trim()
            ).toDomain()
        }
    }

    private fun idParams(id: Long) = JsonObject().apply { addProperty("id", id) }
}
