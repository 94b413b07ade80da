package com.jalberix.wialon.presentation.reports

/**
 * An item a report can run over. itemIds are a group's units; geoFenceResourceId is the resource
 * of a geofence or geofence group.
 */
data class ItemModel(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val itemType: ItemType,
    val itemIds: List<Long>? = null,
    val geoFenceResourceId: Long? = null
) {
    companion object {
        /** The item picker's entry for a group: the group without its units. */
        fun create(group: ItemModel) = ItemModel(group.id, group.name, group.iconUrl, group.itemType)
    }
}
