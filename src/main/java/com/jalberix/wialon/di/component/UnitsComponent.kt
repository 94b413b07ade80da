/*
 * Gives the unit screens their list and info presenters by provision. It fills the injected fields
 * of an existing unit-edit or info-section controller through members injection.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.main.units.UnitsListPresenter
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController

/**
 * What ActivityComponent gives the units screens.
 */
interface UnitsComponent {

    val unitsListPresenter: UnitsListPresenter

    val unitInfoPresenter: UnitInfoPresenter

    fun inject(controller: UnitEditController)

    fun inject(controller: InfoSectionController)
}
