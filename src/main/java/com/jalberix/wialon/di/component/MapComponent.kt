package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesPresenter
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupsPresenter
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter
import javax.inject.Provider

/**
 * What ActivityComponent gives the geofence and map screens, through the checked-in factories.
 */
interface MapComponent {
    val geoFencesPresenter: Provider<GeoFencesPresenter>
    val geoFencesGroupsPresenter: Provider<GeoFencesGroupsPresenter>
    val baseMapPresenter: Provider<BaseMapPresenter>
}
