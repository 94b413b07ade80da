package com.jalberix.wialon.domain.interactor.location

import javax.inject.Inject

/**
 * Gives the device's last location. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class GetLocation @Inject constructor()
