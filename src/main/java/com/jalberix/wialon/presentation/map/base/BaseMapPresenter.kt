package com.jalberix.wialon.presentation.map.base

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject
import com.jalberix.wialon.presentation.IntentNavigator

/**
 * The map screens' presenter, as BaseMapPresenter_Factory builds it; a map renderer is not part of
 * this app.
 */
class BaseMapPresenter @Inject constructor(
    loadSettings: LoadSettings,
    subscriber: EventSubscriber,
    listenLocation: ListenLocation,
    getLocation: GetLocation,
    applyAppSettings: ApplyAppSettings,
    getAllUnits: GetAllUnits,
    intentNavigator: IntentNavigator,
    canCrudGeoFences: CanCrudGeoFences,
    canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    navigator: AppNavigator
) : BaseMvpPresenter<MvpView>(subscriber)
