/*
 * Subcomponent with no bound instances that fills the injected fields of an existing
 * UnitsListAdapter or UnitView.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.main.units.UnitsListAdapter
import dagger.Subcomponent

@Subcomponent
interface ViewComponent {

    fun inject(adapter: UnitsListAdapter)

    fun inject(view: UnitView)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ViewComponent
    }
}
