/*
 * Lets Dagger supply SettingsRepositoryImpl wherever a SettingsRepository is injected, as in the
 * settings and account-expiration use cases.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.repository.settings.SettingsRepositoryImpl
import com.jalberix.wialon.domain.repository.SettingsRepository
import dagger.Binds
import dagger.Module

/**
 * Bindings of the settings jobs.
 */
@Module
interface SettingsModule {

    @Binds
    fun settingsRepository(repository: SettingsRepositoryImpl): SettingsRepository
}
