package com.jalberix.wialon.data.model.item

/**
 * The user's stored properties: the units in monitoring (a JSON array of ids, null for none) and
 * whether units are added when that list is empty.
 */
data class UserPropertyData(val monitoringUnits: String?, val addUnitsIfMonitoringListIsEmpty: Boolean)
