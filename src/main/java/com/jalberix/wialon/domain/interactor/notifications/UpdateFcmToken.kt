package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** Gives the app registered under this device's name the current push token (builds with FCM). */
class UpdateFcmToken @Inject constructor(private val repository: SettingsRepository) : PushUseCase<Unit>() {

    override fun run() = repository.updatePushToken(name)
}
