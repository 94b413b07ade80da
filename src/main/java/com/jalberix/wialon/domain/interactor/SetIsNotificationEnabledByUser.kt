/*
 * Stores whether the user turned pushes on. It runs at once on the caller's thread, unlike the
 * UseCase subclasses.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class SetIsNotificationEnabledByUser @Inject constructor(private val repository: SettingsRepository) {

    fun execute(isEnabled: Boolean) {
        repository.isNotificationEnabledByUser = isEnabled
    }
}
