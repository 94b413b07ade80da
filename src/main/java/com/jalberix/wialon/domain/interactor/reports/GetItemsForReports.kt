/*
 * Gathers everything a report setup needs into one ReportItems: units and groups from
 * ReportRepository, geofences and geofence groups from GeoFenceRepository, and report templates.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.entities.ReportItems
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

class GetItemsForReports @Inject constructor(
    private val repository: ReportRepository,
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<ReportItems>() {

    override fun run(): ReportItems {
        // getGroupsAndUnits yields groups first, so this destructuring order must match it;
        // ReportItems then takes units before groups.
        val (groups, units) = repository.getGroupsAndUnits()
        return ReportItems(units, groups, geoFenceRepository.getGeoFences(), geoFenceRepository.getGeoFencesGroups(),
            repository.getTemplates())
    }
}
