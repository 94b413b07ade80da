package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Whether the info-sections tooltip is still to be shown: once, until the user closes it.
 */
class IsNeedToShowInfoTooltip @Inject constructor(private val sessionRepository: SessionRepository) :
    UseCase<Boolean>() {

    override fun run(): Boolean = !sessionRepository.isInfoTooltipShown
}
