package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** Whether the user has turned pushes on in the app. */
class GetIsNotificationEnabledByUser @Inject constructor(private val repository: SettingsRepository) {

    fun execute(): Boolean = repository.isNotificationEnabledByUser
}
