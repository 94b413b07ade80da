package com.jalberix.wialon.domain.interactor.geofence

import javax.inject.Inject

/**
 * Whether the user may create, change and delete geofences. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class CanCrudGeoFences @Inject constructor()
