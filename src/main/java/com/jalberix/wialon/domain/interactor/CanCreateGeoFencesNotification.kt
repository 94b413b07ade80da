package com.jalberix.wialon.domain.interactor

import javax.inject.Inject

/**
 * Whether the user may create a notification for geofences. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class CanCreateGeoFencesNotification @Inject constructor()
