package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

/**
 * Creates the template with the action that registers its messages as events in the units'
 * history, as the user chose in the registration question.
 */
fun createTemplateAfterRegistration(notification: NotificationTemplateModel, controller: NotificationController) {
    controller.presenter.createNotificationTemplate(
        NotificationTemplateModel(
            notificationName = notification.notificationName,
            notificationType = notification.notificationType,
            notificationUnits = notification.notificationUnits,
            notificationActions = REGISTER_EVENT_ACTIONS,
            controlParameters = notification.controlParameters,
            dataType = notification.dataType
        )
    )
}

private const val REGISTER_EVENT_ACTIONS = """[{"t":"event","p":{"flags":"0"}}]"""
