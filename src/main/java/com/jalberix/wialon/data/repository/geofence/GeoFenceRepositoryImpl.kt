/*
 * Reads geofences and geofence groups from the server through the API. Each reply is a JSON array,
 * and each of its objects becomes a domain entity built from its id, resource id and name.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class GeoFenceRepositoryImpl @Inject constructor(private val api: WialonApi) : GeoFenceRepository {

    /**
     * If an entry lacks id, resourceId or name, the call throws instead of skipping that entry.
     */
    override fun getGeoFences(): List<GeoFenceDomainEntity> = api.call("resource/get_zones").asJsonArray.map {
        val zone = it.asJsonObject
        GeoFenceDomainEntity(zone["id"].asLong, zone["resourceId"].asLong, zone["name"].asString)
    }

    override fun getGeoFencesGroups(): List<GeoFencesGroupDomainEntity> = api.call("resource/get_zone_groups").asJsonArray.map {
        val group = it.asJsonObject
        GeoFencesGroupDomainEntity(group["id"].asLong, group["resourceId"].asLong, group["name"].asString)
    }
}
