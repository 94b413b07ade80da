/*
 * Declares the MVP pair for the notification templates list. The presenter loads, enables, deletes
 * and opens templates. The view receives the editing access, the geofences, the template list and
 * a template's enabled state.
 */
package com.jalberix.wialon.presentation.notifications.templates

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity

interface NotificationTemplateContract {

    interface ContractView : MvpView {
        fun onNotificationTemplateEditingAccess(hasAccess: Boolean)
        fun onGeoFences(geoFences: List<GeoFenceDomainEntity>)
        fun onNotificationTemplates(templates: List<NotificationTemplateModel>)
        /**
         * The template is named by its id, not by its model.
         */
        fun onNotificationTemplateState(templateId: Long, enabled: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getNotificationTemplates()
        fun enableNotification(template: NotificationTemplateModel, enabled: Boolean)
        fun deleteNotificationTemplates(templates: List<NotificationTemplateModel>)
        fun navigateToNotificationEditController(template: NotificationTemplateModel)
    }
}
