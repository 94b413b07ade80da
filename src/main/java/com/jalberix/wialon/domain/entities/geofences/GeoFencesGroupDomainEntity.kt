package com.jalberix.wialon.domain.entities.geofences

/**
 * A named group of geofences of a resource.
 */
data class GeoFencesGroupDomainEntity(val id: Long, val resourceId: Long, val name: String)
