/*
 * Builds the report screen's pickable items and templates from domain entities. Units, groups,
 * geofences and geofence groups each become an ItemModel tagged with their ItemType, and report
 * templates convert in both directions.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity
import com.jalberix.wialon.presentation.reports.ItemModel
import com.jalberix.wialon.presentation.reports.ItemType
import com.jalberix.wialon.presentation.reports.TemplateModel

fun SimpleUnit.toPresentation() = ItemModel(id, name, iconUrl, ItemType.UNITS)

fun Group.toPresentation() = ItemModel(id, name, iconUrl, ItemType.GROUPS, unitIds)

/**
 * Geofences and their groups get an empty icon and carry their resource id instead.
 */
fun GeoFenceDomainEntity.toPresentation() = ItemModel(id, name, "", ItemType.GEOFENCES, geoFenceResourceId = resourceId)

fun GeoFencesGroupDomainEntity.toPresentation() =
    ItemModel(id, name, "", ItemType.GEOFENCES_GROUPS, geoFenceResourceId = resourceId)

fun ReportTemplate.toPresentation() = TemplateModel(id, resourceId, name, ItemType.values().first { it.type == itemType },
    unitBindings, unitsByGroupBindings, groupsBindings, geoFencesBinding, geoFencesGroupBinding)

fun TemplateModel.toDomain() = ReportTemplate(id, resourceId, name, itemType.type,
    unitBindings, unitsByGroupBindings, groupsBindings, geoFencesBinding, geoFencesGroupBinding)
