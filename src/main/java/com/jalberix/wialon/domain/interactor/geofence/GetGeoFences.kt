/*
 * Passes GeoFenceRepository's geofence list through unchanged; it has no params step, so run can
 * be called as soon as the use case is injected.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class GetGeoFences @Inject constructor(private val repository: GeoFenceRepository) : UseCase<List<GeoFenceDomainEntity>>() {

    override fun run(): List<GeoFenceDomainEntity> = repository.getGeoFences()
}
