package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** Answers the duplicate question with "remove them": the remote apps of this name give way to this device. */
class UpdatePushes @Inject constructor(private val repository: SettingsRepository) : PushUseCase<Unit>() {

    override fun run() = repository.replacePushes(name)
}
