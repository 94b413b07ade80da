package com.jalberix.wialon.presentation.geofences.geofencesgroups

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFencesGroupVisibility
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFencesGroup
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

/**
 * The geofence groups list's presenter, as GeoFencesGroupsPresenter_Factory builds it; the app
 * has no geofences screen yet.
 */
class GeoFencesGroupsPresenter @Inject constructor(
    navigator: AppNavigator,
    getGeoFencesGroups: GetGeoFencesGroupsWithVisibility,
    changeGeoFencesGroupVisibility: ChangeGeoFencesGroupVisibility,
    deleteGeoFence: DeleteGeoFence,
    deleteGeoFencesGroup: DeleteGeoFencesGroup,
    canCrudGeoFences: CanCrudGeoFences,
    canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    loadGeoFenceDetails: LoadGeoFenceDetails,
    copyGeoFence: CopyGeoFence,
    analyticsPostEvent: AnalyticsPostEvent,
    analyticsTrackScreen: AnalyticsTrackScreen,
    subscriber: EventSubscriber
) : BaseMvpPresenter<MvpView>(subscriber)
