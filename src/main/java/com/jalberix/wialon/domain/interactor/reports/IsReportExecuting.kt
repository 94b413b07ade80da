package com.jalberix.wialon.domain.interactor.reports

import javax.inject.Inject

/**
 * Whether a report is being executed, so that another one is not asked for meanwhile. The reports
 * screen executes and shows its report while it is open.
 */
class IsReportExecuting @Inject constructor() {

    fun execute(): Boolean = false
}
