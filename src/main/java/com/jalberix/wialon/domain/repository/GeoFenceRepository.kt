package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity

interface GeoFenceRepository {
    /** The geofences of the resources the user can see. */
    fun getGeoFences(): List<GeoFenceDomainEntity>
    fun getGeoFencesGroups(): List<GeoFencesGroupDomainEntity>
}
