package com.jalberix.wialon.domain.interactor.item

import javax.inject.Inject

/**
 * Fills an empty monitoring list with all the user's units (the server does it for the list it sends).
 */
class AddUnitsIfMonitoringListIsEmpty @Inject constructor()
