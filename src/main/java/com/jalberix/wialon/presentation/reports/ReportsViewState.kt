package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation

/**
 * What the reports screen shows, kept while the screen lives (its view is made again when a
 * full-screen picker closes). The interval is in ms; preset is "" for a chosen one.
 */
class ReportsViewState {
    var serverTime: ServerTime? = null
    var templates: List<TemplateModel> = emptyList()
    var template: TemplateModel? = null
    var item: ItemModel? = null
    var preset = ReportsController.TODAY
    var intervalFrom = 0L
    var intervalTo = 0L
    var orientation = Orientation.LANDSCAPE
    var isExecuting = false
    var messageId: Int? = null
}
