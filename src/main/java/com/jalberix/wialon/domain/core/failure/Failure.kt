package com.jalberix.wialon.domain.core.failure

/**
 * Why a use case could not give its result.
 */
sealed class Failure {
    object NetworkConnection : Failure()
    object AccessDeniedFailure : Failure()
    data class ServerError(val code: Int, val message: String? = null) : Failure()
}
