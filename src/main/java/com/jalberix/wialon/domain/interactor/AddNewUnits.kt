package com.jalberix.wialon.domain.interactor

import javax.inject.Inject

/**
 * Adds the units new on the server to the monitoring list.
 */
class AddNewUnits @Inject constructor()
