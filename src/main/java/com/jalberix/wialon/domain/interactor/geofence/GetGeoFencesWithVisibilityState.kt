package com.jalberix.wialon.domain.interactor.geofence

import javax.inject.Inject

/**
 * Gives the geofences with whether each is shown on the map. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class GetGeoFencesWithVisibilityState @Inject constructor()
