/*
 * Starts a report run on the server. params stores the item, its optional resource id, the run's
 * name, the template, the interval bounds and the page orientation. run forwards all of them to
 * ReportRepository.generate in that order. CheckReport and GetReport then read the state and the
 * result of the run it starts.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

class GenerateReport @Inject constructor(private val repository: ReportRepository) : UseCase<Unit>() {

    private var itemId = 0L
    private var itemResourceId: Long? = null
    private var name = ""
    /**
     * lateinit, so a run before params throws UninitializedPropertyAccessException instead of
     * sending a default.
     */
    private lateinit var template: ReportTemplate
    private var intervalFrom = 0L
    private var intervalTo = 0L
    private var pageOrientation = ""

    fun params(itemId: Long, itemResourceId: Long?, name: String, template: ReportTemplate,
               intervalFrom: Long, intervalTo: Long, pageOrientation: String) = apply {
        this.itemId = itemId
        this.itemResourceId = itemResourceId
        this.name = name
        this.template = template
        this.intervalFrom = intervalFrom
        this.intervalTo = intervalTo
        this.pageOrientation = pageOrientation
    }

    override fun run() = repository.generate(itemId, itemResourceId, name, template, intervalFrom, intervalTo, pageOrientation)
}
