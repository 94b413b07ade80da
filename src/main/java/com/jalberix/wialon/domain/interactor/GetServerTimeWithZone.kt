/*
 * Fetches the server's current time with the user's zone offset from SessionRepository, off the
 * main thread.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetServerTimeWithZone @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<ServerTime>() {

    override fun run(): ServerTime = sessionRepository.getServerTimeWithZone()
}
