package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Whether the server's software is older than version 2204.
 */
class IsLocalVersionLowerThan2204 @Inject constructor(private val sessionRepository: SessionRepository) {

    fun execute(): Boolean = sessionRepository.isLocalVersionLowerThan2204
}
