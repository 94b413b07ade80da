/*
 * Carries out template edits on the server. save posts an analytics event and sends the template
 * through UpdateNotification. delete sends it to DeleteNotificationTemplates as a one-element
 * list. Both end in close, which navigates back on success or has the view show a failure.
 * Geofences load on request.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.functional.Either
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject

/**
 * Saves or deletes the template on the server and closes the screen when that is done.
 */
class NotificationEditPresenter @Inject constructor(
    private val deleteNotificationTemplates: DeleteNotificationTemplates,
    private val updateNotification: UpdateNotification,
    private val getGeoFences: GetGeoFences,
    private val navigator: AppNavigator,
    private val analyticsPostEvent: AnalyticsPostEvent,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204
) : MvpBasePresenter<NotificationEditContract.ContractView>(), NotificationEditContract.Presenter {

    override fun loadGeoFences() {
        // A failed load is ignored, so the view gets no list and the checklist is never shown.
        getGeoFences.execute { either ->
            either.either({ }, { geoFences -> ifViewAttached { it.onGeoFences(geoFences) } })
        }
    }

    override fun save(template: NotificationTemplateModel) {
        // The event is posted before the update starts, so it is recorded whether or not saving
        // succeeds.
        analyticsPostEvent.params(AnalyticsEvent("path_notifications_edit")).execute()
        updateNotification.params(template.toDomain()).execute(::close)
    }

    override fun delete(template: NotificationTemplateModel) {
        deleteNotificationTemplates.params(listOf(template.toDomain())).execute(::close)
    }

    private fun close(either: Either<Failure, Unit>) {
        // On success the navigator goes back whether or not a view is attached; on failure only an
        // attached view is told.
        either.either({ ifViewAttached { it.showFailure() } }, { navigator.back() })
    }
}
