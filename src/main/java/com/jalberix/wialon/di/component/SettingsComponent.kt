package com.jalberix.wialon.di.component

/**
 * What ActivityComponent gives the settings screens.
 */
interface SettingsComponent
