package com.jalberix.wialon.di.module

import dagger.Module

/**
 * Bindings of the settings jobs.
 */
@Module
interface SettingsModule
