package com.jalberix.wialon.domain.interactor.monitoring

import javax.inject.Inject

/**
 * Updates the items of the session's monitoring.
 */
class UpdateSessionItems @Inject constructor()
