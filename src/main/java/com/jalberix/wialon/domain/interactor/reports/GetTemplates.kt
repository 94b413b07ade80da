/*
 * Reads the report templates from ReportRepository unchanged; GetItemsForReports calls the same
 * method when it builds its ReportItems.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

class GetTemplates @Inject constructor(private val repository: ReportRepository) : UseCase<List<ReportTemplate>>() {

    override fun run(): List<ReportTemplate> = repository.getTemplates()
}
