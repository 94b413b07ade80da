package com.jalberix.wialon.presentation.reports

import java.io.Serializable

/**
 * A report template as the reports screens show it; bindings as in domain.entities.ReportTemplate.
 */
data class TemplateModel(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val itemType: ItemType,
    val unitBindings: List<Long>? = null,
    val unitsByGroupBindings: List<Long>? = null,
    val groupsBindings: List<Long>? = null,
    val geoFencesBinding: List<String>? = null,
    val geoFencesGroupBinding: List<String>? = null
) : Serializable
