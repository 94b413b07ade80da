package com.jalberix.wialon.domain.entities

/**
 * A report template of a resource. itemType is the kind of item it runs over ("avl_unit",
 * "avl_unit_group", "avl_geozone", "avl_geozones_group"). The bindings name the items it is meant
 * for, null when it binds none: units, groups whose units, groups, and geofences or their groups as
 * "<resourceId>_<itemId>".
 */
data class ReportTemplate(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val itemType: String,
    val unitBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    val groupsBindings: List<Long>?,
    val geoFencesBinding: List<String>?,
    val geoFencesGroupBinding: List<String>?
)
