package com.jalberix.wialon.domain.interactor.geofence

import javax.inject.Inject

/**
 * Loads a geofence's details. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class LoadGeoFenceDetails @Inject constructor()
