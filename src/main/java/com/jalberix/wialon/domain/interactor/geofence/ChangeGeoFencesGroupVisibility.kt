package com.jalberix.wialon.domain.interactor.geofence

import javax.inject.Inject

/**
 * Shows or hides a geofence group on the map. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class ChangeGeoFencesGroupVisibility @Inject constructor()
