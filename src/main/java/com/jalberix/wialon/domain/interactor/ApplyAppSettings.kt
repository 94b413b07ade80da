/*
 * Stores the Settings given through params in SettingsRepository when executed.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** Saves the settings. */
class ApplyAppSettings @Inject constructor(private val repository: SettingsRepository) : UseCase<Unit>() {

    /**
     * Null until params is called; until then run writes nothing and still succeeds.
     */
    private var settings: Settings? = null

    fun params(settings: Settings) = apply { this.settings = settings }

    override fun run() {
        settings?.let { repository.settings = it }
    }
}
