package com.jalberix.wialon.data.repository.reports

/**
 * A report template of a resource; itemType is the kind of item it runs over (e.g. "avl_unit").
 */
data class ReportTemplateData(val id: Long, val resourceId: Long, val name: String, val itemType: String)
