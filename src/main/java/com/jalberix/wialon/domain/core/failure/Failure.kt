package com.jalberix.wialon.domain.core.failure

/**
 * Why a use case could not give its result.
 */
sealed class Failure {
    object NetworkConnection : Failure()
    object AccessDeniedFailure : Failure()
    data class ServerError(val code: String, val message: String? = null) : Failure()

    companion object {
        fun of(error: Throwable): Failure = (error as? FailureException)?.failure ?: ServerError("", error.message)
    }
}

/**
 * Carries a Failure out of the data layer to the use case that called it.
 */
class FailureException(val failure: Failure) : Exception(failure.toString())
