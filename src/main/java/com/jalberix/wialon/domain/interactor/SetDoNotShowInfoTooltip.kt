/*
 * Marks the info tooltip as shown, which turns IsNeedToShowInfoTooltip false from then on.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetDoNotShowInfoTooltip @Inject constructor(private val sessionRepository: SessionRepository) :
    UseCase<Unit>() {

    override fun run() {
        sessionRepository.isInfoTooltipShown = true
    }
}
