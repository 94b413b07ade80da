/*
 * Registers this device for pushes under the name that PushUseCase.params builds; params has to be
 * called before run.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class RegisterPushes @Inject constructor(private val repository: SettingsRepository) : PushUseCase<Unit>() {

    override fun run() = repository.registerPushes(name)
}
