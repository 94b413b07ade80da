/*
 * Reads the current Settings from SettingsRepository; ApplyAppSettings is the counterpart that
 * writes them.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class LoadSettings @Inject constructor(private val repository: SettingsRepository) : UseCase<Settings>() {

    override fun run(): Settings = repository.settings
}
