/*
 * Declares the Mosby MVP contract of the unit info screen. The presenter takes requests by unit id
 * (sections, the unit, update notifications, the tooltip and analytics). It answers through the
 * view's callbacks, which receive the unit model, its sections, the hw string, sensor events and
 * the progress state.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.model.UnitModel

interface UnitInfoContract {

    interface ContractView : MvpView {
        fun showProgressBar(show: Boolean)
        fun onUpdateUnit(unitModel: UnitModel)
        /** The unit changed on the server: counters, profile and parameters are refreshed. */
        fun onUnitUpdated(unitModel: UnitModel)
        /**
         * The unit model may arrive as null beside the sections, so a view has to draw sections
         * without it.
         */
        fun onSectionsLoaded(unitModel: UnitModel?, sections: List<InfoSectionItem>)
        fun onHwLoaded(hw: String)
        fun onUpdateSensorsInfo(events: List<UnitEvent>)
        fun showTooltip()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadSections(unitId: Long, afterSessionRestore: Boolean = false)
        fun getUnit(unitId: Long)
        fun updateOpenStateSections(type: String, isOpen: Boolean)
        fun receiveUnitsUpdateNotification(id: Long)
        fun disableUnitsUpdateNotification()
        fun checkIsNeedToShowTooltip()
        fun doNotShowTooltip()
        fun logTooltipShow()
        fun logShowInfoSectionEvent()
        fun postAnalyticsSectionEvent(name: String)
    }
}
