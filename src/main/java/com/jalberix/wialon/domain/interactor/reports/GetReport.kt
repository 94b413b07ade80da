package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

/** Fetches the last run's result; gives the path of its file. */
class GetReport @Inject constructor(private val repository: ReportRepository) : UseCase<String>() {

    override fun run(): String = repository.getReport()
}
