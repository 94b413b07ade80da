package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.entities.SimpleUnit

interface ReportRepository {
    /** From the start of a run until its result is fetched or it fails. */
    val isExecuting: Boolean

    fun getTemplates(): List<ReportTemplate>
    fun getGroupsAndUnits(): Pair<List<Group>, List<SimpleUnit>>

    /** Starts a run of the template over the item; the interval is in ms. */
    fun generate(itemId: Long, itemResourceId: Long?, name: String, template: ReportTemplate,
                 intervalFrom: Long, intervalTo: Long, pageOrientation: String)
    fun isReady(): Boolean

    /** Fetches the result of the last run into a file and returns its path. */
    fun getReport(): String
}
