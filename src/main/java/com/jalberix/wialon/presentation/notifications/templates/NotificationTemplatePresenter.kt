/*
 * Presents the notification templates through use cases: each call runs one interactor and passes
 * a success to the view only while a view is attached. Templates load only when the view asks for
 * them. Enabling answers with the resulting state. Deleting posts an analytics event, runs the
 * deletion and reports nothing back to the view. Opening a template goes through the app
 * navigator.
 */
package com.jalberix.wialon.presentation.notifications.templates

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toPresentation
import javax.inject.Inject

/**
 * On attach it tells the view the editing access and the geofences (none when they cannot be
 * had), which the view answers by asking for the templates.
 */
class NotificationTemplatePresenter @Inject constructor(
    private val appNavigator: AppNavigator,
    private val analyticsPostEvent: AnalyticsPostEvent,
    eventSubscriber: EventSubscriber,
    private val getNotificationsTemplates: GetNotificationsTemplates,
    private val enableNotification: EnableNotification,
    private val getGeoFences: GetGeoFences,
    private val canCrudNotification: CanCrudNotification,
    private val deleteNotificationTemplates: DeleteNotificationTemplates
) : BaseMvpPresenter<NotificationTemplateContract.ContractView>(eventSubscriber), NotificationTemplateContract.Presenter {

    override fun attachView(view: NotificationTemplateContract.ContractView) {
        super.attachView(view)
        // If the access check fails, the view is told nothing and keeps the access state it
        // started with.
        canCrudNotification.execute { either ->
            either.either({ }, { hasAccess -> ifViewAttached { it.onNotificationTemplateEditingAccess(hasAccess) } })
        }
        // A failed geofence load still reaches the view as an empty list, so the view is not left
        // waiting for geofences.
        getGeoFences.execute { either ->
            val geoFences = either.either({ emptyList() }, { it })
            ifViewAttached { it.onGeoFences(geoFences) }
        }
    }

    /**
     * A failure goes to e with the error in the message; the view receives only a success, mapped
     * to presentation models.
     */
    override fun getNotificationTemplates() {
        getNotificationsTemplates.execute { either ->
            either.either({ error -> e("failed to load notification templates: $error") }, { templates ->
                ifViewAttached { view -> view.onNotificationTemplates(templates.map { it.toPresentation() }) }
            })
        }
    }

    /**
     * A refusal puts the template's switch back.
     */
    override fun enableNotification(template: NotificationTemplateModel, enabled: Boolean) {
        // On success the reported state is the requested one; on failure it is the opposite, so a
        // failed enable reports false for template.id.
        enableNotification.params(template.toDomain(), enabled).execute { either ->
            val state = either.either({ !enabled }, { enabled })
            ifViewAttached { it.onNotificationTemplateState(template.id, state) }
        }
    }

    override fun deleteNotificationTemplates(templates: List<NotificationTemplateModel>) {
        // The event is posted before the deletion runs, whatever its outcome.
        analyticsPostEvent.params(AnalyticsEvent("path_notifications_delete")).execute()
        // Neither outcome reaches the view; a failure goes to e.
        deleteNotificationTemplates.params(templates.map { it.toDomain() }).execute { either ->
            either.either({ error -> e("failed to delete notification templates: $error") }, { })
        }
    }

    override fun navigateToNotificationEditController(template: NotificationTemplateModel) {
        appNavigator.showNotificationEdit(template)
    }
}
