package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController

/**
 * What ActivityComponent gives the units screens.
 */
interface UnitsComponent {

    fun inject(controller: InfoSectionController)
}
