package com.jalberix.wialon.domain.entities

/**
 * A unit, or a group of units with their ids (unitIds null for a unit).
 */
data class UnitOrGroup(val id: Long, val name: String, val unitIds: List<Long>?)
