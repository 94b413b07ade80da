/*
 * Exposes to the notification screens their presenters, the interactors for choosing units and
 * groups, geofences and unit parameter names, and the notifications repository. The history
 * presenter comes through a getter function and the rest through properties. For Dagger both are
 * provision methods, so each is resolved from the activity graph the same way.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.notifications.GetUnitParameterNames
import com.jalberix.wialon.domain.interactor.notifications.GetUnitsAndGroups
import com.jalberix.wialon.domain.repository.NotificationsRepository
import com.jalberix.wialon.presentation.notifications.NotificationPresenter
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditPresenter
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplatePresenter

/**
 * What ActivityComponent gives the notifications screens.
 */
interface NotificationsComponent {

    val notificationPresenter: NotificationPresenter

    fun getNotificationHistoryPresenter(): NotificationHistoryPresenter

    val notificationTemplatePresenter: NotificationTemplatePresenter

    val notificationEditPresenter: NotificationEditPresenter

    val getUnitsAndGroups: GetUnitsAndGroups

    val getGeoFences: GetGeoFences

    val getUnitParameterNames: GetUnitParameterNames

    val notificationsRepository: NotificationsRepository
}
