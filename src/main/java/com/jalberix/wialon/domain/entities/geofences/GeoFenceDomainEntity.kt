package com.jalberix.wialon.domain.entities.geofences

/**
 * A geofence (a zone drawn on the map) of a resource; its id is unique within that resource.
 */
data class GeoFenceDomainEntity(val id: Long, val resourceId: Long, val name: String)
