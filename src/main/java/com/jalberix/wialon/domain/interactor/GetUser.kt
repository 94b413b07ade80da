/*
 * Builds the signed-in AppUser from the session's stored user name.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetUser @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<AppUser>() {

    /**
     * A missing name becomes an empty string instead of a failure.
     */
    override fun run(): AppUser = AppUser(sessionRepository.userName ?: "")
}
