/*
 * Sends a batch of coordinates to the GIS location call and pairs the names it returns with the
 * points, in order. getAddress takes positions and lets any failure reach the caller.
 * getAddressWithoutCheckError takes raw latitude and longitude pairs and turns a FailureException
 * into an empty list. Both go through request, which packs the coordinates and the lookup options
 * into one JSON object.
 */
package com.jalberix.wialon.data.repository.gis

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.core.failure.FailureException
import javax.inject.Inject

/**
 * Asks the server's GIS service for the addresses of points; a point it finds none for is left out.
 */
class GisRemoteImpl @Inject constructor(private val api: WialonApi) : GisRemote {

    /**
     * Only the positions' coordinates are sent.
     */
    override fun getAddress(
        uid: String, units: List<PositionData>, flags: Int?, city: Double?, dist: Double?,
        provider: String, gisSid: String, sid: String
    ): List<AddressData> = request(uid, units.map { it.latitude to it.longitude }, flags, city, dist, provider, gisSid)

    /**
     * Any other exception still propagates; only FailureException is swallowed here.
     */
    override fun getAddressWithoutCheckError(
        uid: String, units: List<Pair<Double, Double>>, flags: Int?, city: Double?, dist: Double?,
        provider: String, gisSid: String, sid: String
    ): List<AddressData> = try {
        request(uid, units, flags, city, dist, provider, gisSid)
    } catch (e: FailureException) {
        emptyList()
    }

    private fun request(
        uid: String, points: List<Pair<Double, Double>>, flags: Int?, city: Double?, dist: Double?,
        provider: String, gisSid: String
    ): List<AddressData> {
        val params = JsonObject().apply {
            add("coords", JsonArray().apply {
                points.forEach { (latitude, longitude) ->
                    add(JsonObject().apply { addProperty("lat", latitude); addProperty("lon", longitude) })
                }
            })
            // Gson sends a null option as JSON null instead of leaving the property out.
            addProperty("flags", flags)
            addProperty("city_radius", city)
            addProperty("dist_from_unit", dist)
            addProperty("provider", provider)
            addProperty("gis_sid", gisSid)
            addProperty("uid", uid)
        }
        val names = api.call("gis/get_locations", params).asJsonArray.map { it.asString }
        // Names match points by index. zip stops at the shorter list, and then empty names are
        // dropped. For example, points A, B and C with names "x", "" and "z" give addresses for A
        // and C only.
        return points.zip(names).filter { it.second.isNotEmpty() }
            .map { (point, name) -> AddressData(point.first, point.second, name) }
    }
}
