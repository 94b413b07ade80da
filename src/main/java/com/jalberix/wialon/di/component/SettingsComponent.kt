/*
 * Provision methods for the settings presenter and the menu-order interactor, resolved by
 * ActivityComponent, which extends this interface.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.domain.interactor.NavigationMenuOrder
import com.jalberix.wialon.presentation.settings.SettingsPresenter

/**
 * What ActivityComponent gives the settings screens.
 */
interface SettingsComponent {

    fun settingsPresenter(): SettingsPresenter

    val navigationMenuOrder: NavigationMenuOrder
}
