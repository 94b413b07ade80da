package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

/**
 * Whether a report run is under way (the units list then offers no report action).
 */
class IsReportExecuting @Inject constructor(private val repository: ReportRepository) {

    fun execute(): Boolean = repository.isExecuting
}
