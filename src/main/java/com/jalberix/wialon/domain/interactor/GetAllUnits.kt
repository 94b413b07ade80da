package com.jalberix.wialon.domain.interactor

import javax.inject.Inject

/**
 * Gives all the units the user can see. The geofence and map screens that would use it are not part of this app yet: only their
 * presenters' factories build it.
 */
class GetAllUnits @Inject constructor()
