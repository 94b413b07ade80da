/*
 * Signs in through SessionRepository with the server address and credentials given by params.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class Login @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    /**
     * All three stay empty until params is called, and the instance keeps them after run.
     */
    private var serverUrl = ""
    private var userName = ""
    private var password = ""

    fun params(serverUrl: String, userName: String, password: String) = apply {
        this.serverUrl = serverUrl
        this.userName = userName
        this.password = password
    }

    override fun run() = sessionRepository.login(serverUrl, userName, password)
}
