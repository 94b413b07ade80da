package com.jalberix.wialon.domain.interactor.geofence

import javax.inject.Inject

/**
 * Deletes a geofence group. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class DeleteGeoFencesGroup @Inject constructor()
