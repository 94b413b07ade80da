package com.jalberix.wialon.domain.interactor.location

import javax.inject.Inject

/**
 * Follows the device's location. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class ListenLocation @Inject constructor()
