package com.jalberix.wialon.presentation.geofences.geofences

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibilityState
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

/**
 * The geofences list's presenter, as GeoFencesPresenter_Factory builds it; the app has no
 * geofences screen yet.
 */
class GeoFencesPresenter @Inject constructor(
    navigator: AppNavigator,
    getGeoFences: GetGeoFencesWithVisibilityState,
    changeGeoFenceVisibility: ChangeGeoFenceVisibility,
    deleteGeoFence: DeleteGeoFence,
    canCrudGeoFences: CanCrudGeoFences,
    canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    loadGeoFenceDetails: LoadGeoFenceDetails,
    copyGeoFence: CopyGeoFence,
    analyticsPostEvent: AnalyticsPostEvent,
    analyticsTrackScreen: AnalyticsTrackScreen,
    subscriber: EventSubscriber
) : BaseMvpPresenter<MvpView>(subscriber)
