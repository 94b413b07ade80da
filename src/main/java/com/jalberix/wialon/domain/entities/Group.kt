package com.jalberix.wialon.domain.entities

/**
 * A group of units with the ids of its units.
 */
data class Group(val id: Long, val name: String, val iconUrl: String, val unitIds: List<Long>)
