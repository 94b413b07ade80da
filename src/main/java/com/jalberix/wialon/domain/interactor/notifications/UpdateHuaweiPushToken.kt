package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** Gives the app registered under this device's name the current push token (Huawei builds). */
class UpdateHuaweiPushToken @Inject constructor(private val repository: SettingsRepository) : PushUseCase<Unit>() {

    override fun run() = repository.updatePushToken(name)
}
