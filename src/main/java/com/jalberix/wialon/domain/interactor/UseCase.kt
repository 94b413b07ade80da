package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.functional.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A use case sets its inputs through its own params(...) and returns itself; execute runs the work
 * off the main thread and hands the result, or the Failure that stopped it, to onResult on the
 * main thread.
 */
abstract class UseCase<Type> {

    protected abstract fun run(): Type

    fun execute(onResult: (Either<Failure, Type>) -> Unit = {}) {
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    Either.Right(run())
                } catch (error: Exception) {
                    Either.Left(Failure.of(error))
                }
            }
            onResult(result)
        }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
