/*
 * Declares the MVP pair for the reports tab. The presenter supplies server time, templates and
 * items, and runs reports. The view shows the choices, the result or a failure.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.ServerTime

interface ReportsContract {

    interface ContractView : MvpView {
        fun setServerTime(serverTime: ServerTime)
        fun showTemplates(templates: List<TemplateModel>)
        fun selectTemplate(template: TemplateModel)
        fun selectItem(item: ItemModel)
        fun showNoItem(itemType: ItemType)
        /** Nothing can be run: there are no templates. */
        fun resetButtons()
        fun showReportResult(filePath: String)
        fun showAccessDeniedFailure()
        fun showNoData()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun trackScreen()
        /**
         * ReportsController passes the item's geoFenceResourceId as itemResourceId, the interval
         * in milliseconds, and the preset name and orientation value as strings.
         */
        fun executeReport(itemId: Long, itemResourceId: Long?, name: String, template: TemplateModel,
                          intervalFrom: Long, intervalTo: Long, serverTime: ServerTime,
                          timePreset: String, pageOrientation: String)
        fun checkReport()
        fun showReport(filePath: String)
        /**
         * isRestored tells whether the screen's state was restored rather than newly created.
         */
        fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean)
        fun setSelectedTemplate(template: TemplateModel?)
        fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel?)
        fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean)
    }
}
