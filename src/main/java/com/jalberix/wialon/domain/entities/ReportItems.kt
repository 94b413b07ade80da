package com.jalberix.wialon.domain.entities

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity

/**
 * All that the reports screen chooses from.
 */
data class ReportItems(
    val units: List<SimpleUnit>,
    val groups: List<Group>,
    val geoFences: List<GeoFenceDomainEntity>,
    val geoFencesGroups: List<GeoFencesGroupDomainEntity>,
    val templates: List<ReportTemplate>
)
