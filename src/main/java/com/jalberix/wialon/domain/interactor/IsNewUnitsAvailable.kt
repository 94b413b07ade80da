package com.jalberix.wialon.domain.interactor

import javax.inject.Inject

/**
 * Whether units were added on the server that the monitoring list lacks.
 */
class IsNewUnitsAvailable @Inject constructor()
