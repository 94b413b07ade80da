package com.jalberix.wialon.domain.entities

/**
 * A unit as lists of items show it: its id, name and icon address.
 */
data class SimpleUnit(val id: Long, val name: String, val iconUrl: String)
