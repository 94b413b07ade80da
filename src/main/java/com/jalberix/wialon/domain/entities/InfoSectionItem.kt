package com.jalberix.wialon.domain.entities

/**
 * A section of the unit info screen (type: an InfoSectionType's type name): shown or not, open or
 * closed.
 */
data class InfoSectionItem(val type: String, val isVisible: Boolean, val isOpen: Boolean)
