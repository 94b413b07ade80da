package com.jalberix.wialon.presentation.model

/**
 * A unit or a group of units to choose; a group carries the ids of its units.
 */
data class ItemModel(val id: Long, val name: String, val isGroup: Boolean = false, val unitsIds: List<Long> = emptyList())
