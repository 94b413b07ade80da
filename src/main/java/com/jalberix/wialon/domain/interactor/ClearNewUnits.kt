package com.jalberix.wialon.domain.interactor

import javax.inject.Inject

/**
 * Forgets the units new on the server.
 */
class ClearNewUnits @Inject constructor()
