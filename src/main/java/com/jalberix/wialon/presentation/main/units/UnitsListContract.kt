/*
 * The units tab's view–presenter contract. The presenter pushes the sorted unit list, progress and
 * a load error to the view, answers whether a report is running and records menu actions for
 * analytics.
 */
package com.jalberix.wialon.presentation.main.units

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface UnitsListContract {

    interface ContractView : MvpView {
        fun showUnits(units: List<UnitModel>)
        fun showProgress(show: Boolean)
        fun showError()
    }

    interface Presenter : MvpPresenter<ContractView> {
        /** Loads the units, then keeps them fresh while the presenter lives. */
        fun loadUnits()
        fun isReportExecuting(): Boolean
        fun logUnitAction(action: String)
    }
}
