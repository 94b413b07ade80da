/*
 * Asks SettingsRepository for the push registration state under the name that PushUseCase.params
 * built; params must be called before run.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.PushState
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CheckPushes @Inject constructor(private val repository: SettingsRepository) : PushUseCase<PushState>() {

    override fun run() = repository.checkPushes(name)
}
