/*
 * Checks ReportRepository for the run that GenerateReport started; once this gives true, GetReport
 * can fetch the result file.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

/** Whether the last run's result is ready. */
class CheckReport @Inject constructor(private val repository: ReportRepository) : UseCase<Boolean>() {

    override fun run(): Boolean = repository.isReady()
}
