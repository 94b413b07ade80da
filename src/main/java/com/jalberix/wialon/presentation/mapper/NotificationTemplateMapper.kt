/*
 * Converts notification templates between the domain entity and the screen model, renaming fields
 * each way: name and notificationName, text and notificationType, type and dataType.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

fun NotificationTemplate.toPresentation() = NotificationTemplateModel(
    notificationName = name,
    notificationType = text,
    notificationUnits = unitIds.map { ItemModel(it, "") },
    notificationActions = actions,
    controlParameters = controlParameters,
    dataType = type,
    id = id,
    resourceId = resourceId,
    flags = flags
)

/**
 * Groups become their units: the server's template names units only.
 */
fun NotificationTemplateModel.toDomain() = NotificationTemplate(
    id = id,
    resourceId = resourceId,
    name = notificationName,
    text = notificationType,
    type = dataType,
    controlParameters = controlParameters,
    unitIds = notificationUnits.flatMap { if (it.isGroup) it.unitsIds else listOf(it.id) }.distinct(),
    actions = notificationActions,
    flags = flags
)
