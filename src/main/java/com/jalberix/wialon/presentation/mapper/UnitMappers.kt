/*
 * Turns a domain unit into the UnitModel the screens show, taking its state from the caller.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.UnitItem
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * The state is a parameter, not a field of UnitItem. Several fields are renamed on the way, e.g.
 * accessLevel becomes userAccessLevel, mileage becomes mileageCounter, profile becomes
 * profileFields and trailers becomes trailer.
 */
fun UnitItem.toPresentation(state: UnitState): UnitModel = UnitModel(
    id = id,
    name = name,
    state = state,
    position = position,
    userAccessLevel = accessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    mileageCounter = mileage,
    engineHoursCounter = engineHours,
    gprsCounter = gprsTraffic,
    uniqueId = uniqueId,
    phone = phone,
    customFields = customFields,
    adminFields = adminFields,
    profileFields = profile,
    parameters = parameters,
    trailer = trailers,
    drivers = drivers
)
