/*
 * Passes GeoFenceRepository's geofence group list through unchanged and needs no params call;
 * GetItemsForReports reads the same repository method for its groups.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class GetGeoFencesGroups @Inject constructor(private val repository: GeoFenceRepository) : UseCase<List<GeoFencesGroupDomainEntity>>() {

    override fun run(): List<GeoFencesGroupDomainEntity> = repository.getGeoFencesGroups()
}
